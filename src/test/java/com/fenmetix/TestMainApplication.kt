package com.fenmetix

import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.startup.InitializationProvider
import androidx.work.WorkManager

/**
 * The manifest's application as Robolectric starts it (Robolectric takes the "Test" class by name,
 * for the start and every test). Before MainApplication.onCreate it does what the device and Android
 * do and Robolectric does not: the device's keystore, the app in its default process, and the
 * manifest's androidx.startup provider (WorkManager), which stays initialized for the sandbox.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        FakeAndroidKeyStore.install()
        applicationInfo.processName = packageName
        if (!WorkManager.isInitialized()) {
            val startup = ComponentName(this, InitializationProvider::class.java)
            InitializationProvider().attachInfo(this, packageManager.getProviderInfo(startup, PackageManager.GET_META_DATA))
        }
        super.onCreate()
    }
}
