package com.sysalio.carconnectionevo.services.security;

public interface SegmentFactory {
   /**
    * Builds the challenge segment for the given index.
    */
   SdipChallenge createSegment(int index);
}
