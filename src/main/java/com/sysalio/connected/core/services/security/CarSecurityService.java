/*
 * Serves remote clients through an ICarSecurityService binder that creates, uses and destroys
 * security contexts in the native SecurityModule. createSecurityContext checks that the calling
 * uid owns the named package and registers a SecurityContext under its hash code. It then obtains
 * a native handle and adds the app's p7b certificate container to it. The returned long is the key
 * clients pass back, and each later call looks it up and rechecks ownership before touching the
 * native handle. Native calls run under Connected.sSecurityLock, and the module is initialised in
 * onCreate and de-initialised in onDestroy.
 */
package com.sysalio.connected.core.services.security;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.core.security.NativeRuntimeException;
import com.sysalio.connected.core.security.SecurityModule;
import com.sysalio.connected.internal.security.ICarSecurityService;
import com.sysalio.connected.internal.ui.resource.CarAssetManagerAndroid;
import com.sysalio.connected.car.util.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * This Service lets client applications establish security contexts in the
 * native security module, read the certificates of a context and have
 * challenges signed with it.
 */
public class CarSecurityService extends Service {
    private static final Logger sLogger = Logger.getLogger("CarSecurityService");
    protected static final String TAG = "CarSecurityService";
    /**
     * Set in onCreate and used to map a binder caller's uid to its package names.
     */
    private PackageManager mPacketManager;
    /**
     * Maps the handles given to clients to their contexts. Binder calls can arrive on several
     * threads, so every access synchronizes on the map itself.
     */
    private HashMap<Long, SecurityContext> mSecurityContextMap;

    /**
     * Implementation of the AIDL interface defined for the security service.
     */
    private final ICarSecurityService.Stub mBinder = new ICarSecurityService.Stub() {
        @Override
        public long createSecurityContext(String packageName, String applicationName)
                throws RemoteException {
            // A caller whose uid does not own packageName gets a SecurityException before anything
            // is created.
            verifyCaller(packageName, Binder.getCallingUid());
            SecurityContext securityContext = new SecurityContext(packageName);

            // The context's hash code becomes the handle that is returned to the client and used
            // as the map key.
            Long context = Long.valueOf(securityContext.hashCode());
            synchronized (mSecurityContextMap) {
                mSecurityContextMap.put(context, securityContext);
            }
            try {
                int nativeHandle;
                synchronized (Connected.sSecurityLock) {
                    nativeHandle = SecurityModule.createSecurityContext(packageName, applicationName);
                }
                // The native handle is kept on the context so later calls can reach the native
                // context through the client handle.
                securityContext.setmNativeHandle(nativeHandle);
                try {
                    // applicationName is converted to a package name inside the helper to locate
                    // the p7b container, and the container is handed to the native module for
                    // verification.
                    byte[] containerFromPackage = getCertificateContainerFromPackage(applicationName);
                    synchronized (Connected.sSecurityLock) {
                        SecurityModule.addAndVerifyCertificateFromPackage(nativeHandle, containerFromPackage);
                    }
                } catch (IOException e) {
                    // A missing container is tolerated: the context is still returned, just
                    // without the package's certificates added.
                    sLogger.w("No Certificates found for applicationName %s , package %s", applicationName, packageName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package unknown to the PackageManager is reported to the client as a
                // SecurityException.
                throw new SecurityException(MessageFormat.format("Package {0} is not registred in PacketManager.", packageName));
            } catch (NativeRuntimeException e) {
                // Native failures reach the client as a SecurityException carrying the native
                // message.
                throw new SecurityException(e.getMessage());
            }
            return context;
        }

        @Override
        public void destroySecurityContext(long handle) throws RemoteException {
            // This throws if the handle is unknown or the caller does not own the context.
            SecurityContext securityContext = getVerifiedContext(handle);
            try {
                synchronized (Connected.sSecurityLock) {
                    // The native context is destroyed before the map entry is removed. If
                    // destruction fails, the entry stays and a SecurityException is thrown.
                    SecurityModule.destroySecurityContext(securityContext.getmNativeHandle());
                }
            } catch (Exception e) {
                sLogger.e(e, "error while destroying the security context");
                throw new SecurityException("Error while destroying native security context");
            }
            synchronized (mSecurityContextMap) {
                // After removal, further calls with this handle fail in getVerifiedContext.
                mSecurityContextMap.remove(handle);
            }
        }

        @Override
        public byte[] getCertificates(long handle) throws RemoteException {
            SecurityContext securityContext = getVerifiedContext(handle);
            try {
                synchronized (Connected.sSecurityLock) {
                    // Returning from inside the synchronized block still releases sSecurityLock.
                    return SecurityModule.getCertificates(securityContext.getmNativeHandle());
                }
            } catch (NativeRuntimeException e) {
                throw new SecurityException(e.getMessage());
            }
        }

        @Override
        public byte[] signChallenge(long handle, byte[] challenge) throws RemoteException {
            SecurityContext securityContext = getVerifiedContext(handle);
            try {
                synchronized (Connected.sSecurityLock) {
                    // The challenge bytes go to the native module together with the context's
                    // native handle, and the signature it produces is returned to the client.
                    return SecurityModule.signChallenge(securityContext.getmNativeHandle(), challenge);
                }
            } catch (NativeRuntimeException e) {
                throw new SecurityException(e.getMessage());
            }
        }
    };

    private byte[] getCertificateContainerFromPackage(String applicationName)
            throws PackageManager.NameNotFoundException, IOException {

        sLogger.d(" Applicationname = %s", applicationName);
        // Each underscore becomes a dot, e.g. "com_example_app" gives "com.example.app". The
        // replacement "\\." is needed because a bare backslash escapes in replaceAll's replacement
        // string.
        String packageName = applicationName.replaceAll("_", "\\.");

        CarAssetManagerAndroid carAssetManager =
                new CarAssetManagerAndroid(getApplicationContext(), packageName);
        InputStream is = carAssetManager.openP7BFile();
        // A null stream means the package has no p7b. It is reported as IOException, which
        // createSecurityContext logs and ignores.
        if (is == null) {
            throw new IOException();
        }

        sLogger.d("App %s p7b found", applicationName);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // The stream is copied in 1024-byte chunks until read returns -1 at end of stream.
        while ((len = is.read(buffer, 0, buffer.length)) != -1) {
            bos.write(buffer, 0, len);
        }

        bos.flush();
        is.close();

        return bos.toByteArray();
    }

    /**
     * The context established under handle, once the calling package is checked to be its owner.
     */
    private SecurityContext getVerifiedContext(long handle) throws SecurityException {
        SecurityContext securityContext;
        synchronized (mSecurityContextMap) {
            securityContext = mSecurityContextMap.get(Long.valueOf(handle));
        }
        // A handle never created, or one already removed by destroySecurityContext, is rejected
        // here.
        if (securityContext == null) {
            throw new SecurityException("Security Context has not been established.");
        }
        // The ownership check uses the package recorded at creation, so a handle used from a
        // different uid's app is refused.
        verifyCaller(securityContext.getPackageName(), Binder.getCallingUid());
        return securityContext;
    }

    /**
     * Gets a list of package names for the given uid and compares them with the
     * delivered one. It throws Exception if the given package name does not
     * correspond with any of the packages for the uid.
     */
    private void verifyCaller(final String packageName, final int uid)
            throws SecurityException {
        // A shared uid can map to several packages, and a match with any one of them passes.
        String[] packagesForUid = mPacketManager.getPackagesForUid(uid);
        String packages = "";
        for (String pkg : packagesForUid) {
            // The collected names are used only in the exception message.
            packages += pkg;
            if (pkg.equals(packageName)) {
                return;
            }
        }
        throw new SecurityException(MessageFormat
                .format("Calling package name {0} does not correspond with given package name {1}",
                        packages, packageName));
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mPacketManager = getPackageManager();
        // Binder calls depend on this map, which Android guarantees by calling onCreate before
        // onBind.
        mSecurityContextMap = new HashMap<Long, SecurityContext>();

        sLogger.v("initializing security module");
        synchronized (Connected.sSecurityLock) {
            // The native module is initialised once per service instance, with a brand string
            // chosen from Connected.sBrand.
            SecurityModule.init(Connected.sBrand == CarBrand.MINI ? "mini" : "bmw");
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {

        sLogger.v("deinitializing security module");
        synchronized (Connected.sSecurityLock) {
            // The lock keeps de-initialisation from overlapping any native call still running on a
            // binder thread.
            SecurityModule.deInit();
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent pIntent, final int pFlags, final int pStartId) {
        // The start command is passed to the tracking helper, then the default Service handling
        // takes over.
        PushAutoTrackHelper.onServiceStartCommand(this, pIntent, pFlags, pStartId);

        return super.onStartCommand(pIntent, pFlags, pStartId);
    }
}
