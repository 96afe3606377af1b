// Stand-in for the app-attestation SDK's service facade (attestation.ApproovService, an Approov-style
// SDK that no public registry serves). It attests nothing: it keeps the OkHttp builders registered
// under a name and hands back plain clients built from them.
package attestation;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;
import okhttp3.OkHttpClient;

public final class ApproovService {
  private static final Map<String, OkHttpClient.Builder> builders = new HashMap<>();
  private static final Map<String, OkHttpClient> clients = new HashMap<>();

  private ApproovService() {}

  public static void initialize(Context context, String config, String options) {}

  public static void setReinitHash(String hash) {}

  public static void enable(boolean enabled) {}

  public static synchronized void addOkHttpClientBuilder(String name, OkHttpClient.Builder builder) {
    builders.put(name, builder);
    clients.remove(name);
  }

  public static synchronized OkHttpClient getOkHttpClient(String name) {
    OkHttpClient client = clients.get(name);
    if (client == null) {
      OkHttpClient.Builder builder = builders.get(name);
      client = builder != null ? builder.build() : new OkHttpClient();
      clients.put(name, client);
    }
    return client;
  }
}
