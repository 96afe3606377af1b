package com.sysalio.carconnectionevo.services.security;

public interface ChallengeGenerator {
   /**
    * Builds a challenge of the given length in bytes.
    */
   SdipChallenge createChallenge(int length);
}
