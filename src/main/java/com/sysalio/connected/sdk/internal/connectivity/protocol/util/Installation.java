/*
 * Provides a per-installation identifier string that is kept encrypted in the app's files
 * directory. id() caches the value in a static field and fills it only on the first call that
 * succeeds. On that call, a legacy file, if present, is decrypted with
 * AesUtil.decryptBytesSimpleAES, re-encrypted with AesUtil.encryptBytes into the v2 file, and
 * deleted. If no v2 file exists after that, a fresh random UUID is encrypted and written. The v2
 * file is then read back and decrypted.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol.util;

import android.content.Context;

import logging.Logger;

import com.sysalio.connected.sdk.internal.util.AesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.spec.SecretKeySpec;

public final class Installation {
    protected static final String INSTALLATION = "INSTALLATION";
    protected static final String INSTALLATION_V2 = "INSTALLATIONV2";
    /**
     * Shared by every instance, so all callers see the same id. It stays null when id() throws,
     * which lets the next call try again.
     */
    protected static String sID = null;

    private static void migrateInstallationFileEncryption(File legacyInstallationFile, File v2InstallationFile) throws Exception {      //NOPMD
        Logger.debug("Migrating installation id encryption from AES to AES/GCM/NoPadding");
        FileInputStream fileInputStream = new FileInputStream(legacyInstallationFile);
        // The buffer is sized to the whole file, so the complete ciphertext is handed to the
        // decryptor in one call.
        byte[] cipherBytes = new byte[(int) legacyInstallationFile.length()];
        fileInputStream.read(cipherBytes);
        fileInputStream.close();
        // legacy AES key (placeholder)
        byte[] decryptedBytes = AesUtil.decryptBytesSimpleAES(cipherBytes, new SecretKeySpec(new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},"AES"));
        // The plaintext id is carried over unchanged, so a device keeps its old id across the
        // switch of encryption scheme.
        byte[] reEncryptedBytes = AesUtil.encryptBytes(decryptedBytes);
        // Any existing v2 file is overwritten with the migrated id.
        FileOutputStream fos = new FileOutputStream(v2InstallationFile);
        fos.write(reEncryptedBytes);
        fos.close();
        // Removing the legacy file is what stops later calls from running the migration again.
        legacyInstallationFile.delete();            //NOPMD
        Logger.debug("Successfully migrated installation id encryption from AES to AES/GCM/NoPadding");
    }

    private static String readInstallationFile(File installation) throws Exception {        //NOPMD
        FileInputStream fileInputStream = new FileInputStream(installation);
        byte[] cipherBytes = new byte[(int) installation.length()];
        fileInputStream.read(cipherBytes);
        fileInputStream.close();
        byte[] portableBytes = AesUtil.decryptBytes(cipherBytes);
        return new String(portableBytes, StandardCharsets.UTF_8);
    }

    private static void writeInstallationFile(File installation) throws Exception {     //NOPMD
        // The id is the 36-character canonical UUID text, such as 8-4-4-4-12 hex digits joined by
        // dashes.
        String installationId = UUID.randomUUID().toString();
        byte[] installationBytes = installationId.getBytes(StandardCharsets.UTF_8);
        byte[] reEncryptedBytes = AesUtil.encryptBytes(installationBytes);
        FileOutputStream fileOutput = new FileOutputStream(installation);
        fileOutput.write(reEncryptedBytes);
        fileOutput.close();
    }

    public synchronized String id(Context context) {
        if (sID == null) {
            File legacyInstallation = new File(context.getFilesDir(), INSTALLATION);        //NOPMD
            File installation = new File(context.getFilesDir(), INSTALLATION_V2);           //NOPMD
            try {
                // Migration must run before the existence check below. Otherwise a fresh UUID
                // would be written and the migrated id lost.
                if (legacyInstallation.exists()) {
                    //migrate old installation file
                    migrateInstallationFileEncryption(legacyInstallation, installation);
                }
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // Every I/O or crypto failure surfaces as an unchecked exception, and sID remains
                // unset.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }
}
