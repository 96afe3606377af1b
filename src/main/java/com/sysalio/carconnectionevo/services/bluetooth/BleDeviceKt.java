/*
 * Maps a ServerCreationState to its head-unit UUID, and getUuid just delegates to findUuid.
 */
package com.sysalio.carconnectionevo.services.bluetooth;

import java.util.UUID;

import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerCreationState;

import kotlin.NoWhenBranchMatchedException;

public abstract class BleDeviceKt {
   public static final UUID getUuid(ServerCreationState state) {
      return findUuid(state);
   }

   /**
    * A Created state reads the id from its server details, an InCreation state holds the id
    * directly, and an Unavailable state yields null.
    */
   public static final UUID findUuid(ServerCreationState state) {
      UUID headUnitId;
      if (state instanceof ServerCreationState.Created) {
         headUnitId = ((ServerCreationState.Created)state).getServerDetails().getHeadUnitId();
      } else if (state instanceof ServerCreationState.InCreation) {
         headUnitId = ((ServerCreationState.InCreation)state).getHeadUnitId();
      } else {
         if (!(state instanceof ServerCreationState.Unavailable)) {
            // Any other subtype throws here, and so does a null state, because every instanceof
            // check fails for null.
            throw new NoWhenBranchMatchedException();
         }

         headUnitId = null;
      }

      return headUnitId;
   }
}
