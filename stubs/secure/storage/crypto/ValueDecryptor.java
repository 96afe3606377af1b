// Stand-in for the CN secure-storage crypto SDK's ValueDecryptor (secure.storage.crypto, served by no public
// registry). It decrypts nothing: values are handed back as they were stored.
package secure.storage.crypto;

import android.content.Context;

public final class ValueDecryptor {
  private ValueDecryptor() {}

  public static String decrypt(Context context, String value) {
    return value;
  }
}
