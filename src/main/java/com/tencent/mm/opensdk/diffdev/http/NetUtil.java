/*
 * Downloads a URL with an HTTP GET and returns the whole response body as a byte array, or null if
 * the URL is empty, the status is 300 or higher, or any exception occurs. Opening the connection,
 * reading the status and getting the body stream all go through the instrumentation helper instead
 * of the connection directly. The connection and streams are released in the finally block
 * whatever the outcome.
 */
package com.tencent.mm.opensdk.diffdev.http;

import com.dynatrace.android.callback.HttpConnectionInstrumentation;
import com.tencent.mm.opensdk.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class NetUtil
{
  public static byte[] httpGet(String paramString)
  {
    // An empty or null URL is rejected before any network work, so callers must handle null rather
    // than an exception.
    if ((paramString == null) || (paramString.length() == 0))
    {
      Log.e("MicroMsg.SDK.NetUtil", "httpGet, url is null");
      return null;
    }
    HttpURLConnection localHttpURLConnection = null;
    InputStream localInputStream = null;
    ByteArrayOutputStream localByteArrayOutputStream = null;
    try
    {
      URLConnection localURLConnection = new URL(paramString).openConnection();
      HttpConnectionInstrumentation.instrumentConnection(localURLConnection);
      localHttpURLConnection = (HttpURLConnection)localURLConnection;
      if (localHttpURLConnection == null)
      {
        Log.e("MicroMsg.SDK.NetUtil", "open connection failed.");
        return null;
      }
      localHttpURLConnection.setRequestMethod("GET");
      // Both timeouts are in milliseconds, so connecting and each read may take up to 60 seconds
      // before an exception ends the call with null.
      localHttpURLConnection.setConnectTimeout(60000);
      localHttpURLConnection.setReadTimeout(60000);
      // Any status of 300 or above is treated as failure, so a 404 or 500 returns null without
      // reading the body.
      if (HttpConnectionInstrumentation.getResponseCode(localHttpURLConnection) >= 300)
      {
        Log.e("MicroMsg.SDK.NetUtil", "httpURLConnectionGet 300");
        return null;
      }
      localInputStream = HttpConnectionInstrumentation.getInputStream(localHttpURLConnection);
      localByteArrayOutputStream = new ByteArrayOutputStream();
      byte[] arrayOfByte = new byte['Ѐ'];
      for (;;)
      {
        int j = localInputStream.read(arrayOfByte);
        if (j == -1) {
          break;
        }
        // Only the j bytes filled by this read are copied, since the last chunk usually fills the
        // buffer only partly.
        localByteArrayOutputStream.write(arrayOfByte, 0, j);
      }
      byte[] arrayOfByte2 = localByteArrayOutputStream.toByteArray();
      Log.d("MicroMsg.SDK.NetUtil", "httpGet " + "end");
      return arrayOfByte2;
    }
    catch (MalformedURLException localMalformedURLException)
    {
      // MalformedURLException must be caught before IOException because it is a subclass, though
      // all three handlers log and return null alike.
      Log.e("MicroMsg.SDK.NetUtil", "httpGet ex:" + localMalformedURLException.getMessage());
      return null;
    }
    catch (IOException localIOException)
    {
      Log.e("MicroMsg.SDK.NetUtil", "httpGet ex:" + localIOException.getMessage());
      return null;
    }
    catch (Exception localException)
    {
      Log.e("MicroMsg.SDK.NetUtil", "httpGet ex:" + localException.getMessage());
      return null;
    }
    finally
    {
      // Release the connection and both streams on every exit path
      if (localHttpURLConnection != null) {
        // Each release has its own try so that a failure closing one resource still lets the
        // others close.
        try
        {
          localHttpURLConnection.disconnect();
        }
        catch (Throwable localThrowable1)
        {
          Log.e("MicroMsg.SDK.NetUtil", "httpGet ex:" + localThrowable1.getMessage());
        }
      }
      if (localInputStream != null) {
        try
        {
          localInputStream.close();
        }
        catch (Throwable localThrowable2)
        {
          Log.e("MicroMsg.SDK.NetUtil", "httpGet ex:" + localThrowable2.getMessage());
        }
      }
      if (localByteArrayOutputStream != null) {
        try
        {
          localByteArrayOutputStream.close();
        }
        catch (Throwable localThrowable3)
        {
          Log.e("MicroMsg.SDK.NetUtil", "httpGet ex:" + localThrowable3.getMessage());
        }
      }
    }
  }
}
