// Stand-in for the CN secure-storage crypto SDK's TokenDecryptor (secure.storage.crypto, served by no public
// registry). It decrypts nothing: values are handed back as they were stored.
package secure.storage.crypto;

import android.content.Context;

public final class TokenDecryptor {
  private TokenDecryptor() {}

  public static String decrypt(Context context, String value) {
    return value;
  }
}
