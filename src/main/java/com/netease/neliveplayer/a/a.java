/*
 * Asks a remote service whether this device can hardware-decode H.264 and H.265, stores the
 * answer, and reports device details to a second endpoint. A lazily created singleton holds the
 * shared state: a_4 and b_3 for the two codecs and d_3 for the check status. The a_2 task posts
 * the body built by d.a(c) in the background, then on the main thread parses the reply, saves
 * names and flags through b.a, sets d_3 and queues a(String) with the JSON from b(). Field c must
 * be set before the task runs, because both phases read it.
 */
package com.netease.neliveplayer.a;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.netease.neliveplayer.e;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {
    /**
     * The single instance, created on the first call to a().
     */
    private static a f = null;
    private final String g = "http://sdk.ks-live.com:8989/api/CanHWDecode/2017-01-01";
    /**
     * Becomes true only when a successful reply names an H.264 decoder; b_3 does the same for
     * H.265, and b() reports both.
     */
    public boolean a_4 = false;
    public boolean b_3 = false;
    public Context c;
    // 状态: 10 开始检测, 12 检测完成, 13 检测失败
    public int d_3 = 10;//设置默认状态，默认开始检测
    /**
     * Decoder names taken from HwDec264 and HwDec265 in the last parsed reply.
     */
    private String h;
    private String i;
    public a_2 e_3 = null;

    private a() {
    }


    public static a a() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (f == null) {
            synchronized (a.class) {
                if (f == null) {
                    f = new a();
                }
            }
        }
        return f;
    }

    /**
     * The caller passes the request URL as the first execute argument; doInBackground returns the
     * body or null, and onPostExecute handles it on the main thread.
     */
    public final class a_2 extends AsyncTask {
        /**
         * 服务器配置
         *
         * @param params  url
         * @return String
         */
        @Override
        protected String doInBackground(Object[] params) {
            String url = (String) params[0];
            String response = null;
            URL mURL = null;
            BufferedReader reader = null;
            HttpURLConnection urlConnection = null;
            try {
                mURL = new URL(url);
                urlConnection = (HttpURLConnection) mURL.openConnection();
                // With 3000 ms limits, a slow server ends in IOException, response stays null, and
                // onPostExecute records failure.
                urlConnection.setConnectTimeout(3000);
                urlConnection.setReadTimeout(3000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                String params1 = d.a(c);
                OutputStream outputStream = urlConnection.getOutputStream();
                outputStream.write(params1.getBytes());
                outputStream.flush();
                int statusCode = urlConnection.getResponseCode();
                // Only 200 yields a body. A 4xx or 5xx sets 13 here, while other codes such as 204
                // leave d_3 alone, but the null response still becomes 13 after the task.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    StringBuilder builder = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line = "";
                    // readLine drops line breaks, so the joined body has none.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    response = builder.toString();
                } else if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    d_3 = 13;
                }
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return response;
        }


        @Override
        protected void onPostExecute(Object o) {
            String response = (String) o;
            // A null or empty body marks failure and then still reaches the final e.a(b_3) call
            // with b_3 unchanged.
            if (TextUtils.isEmpty(response)) {
                d_3 = 13;
            } else {
                try {
                    JSONObject jb = new JSONObject(response);
                    // "Data" holds a JSON document encoded as a string, so it is parsed a second
                    // time.
                    JSONObject obj = new JSONObject(jb.getString("Data"));
                    int RetCode = obj.getInt("RetCode");
                    // A nonzero RetCode marks failure, reports the result and returns early.
                    if (RetCode != 0) {
                        d_3 = 13;
                        e.a(b_3);
                        return;
                    }
                    h = obj.getString("HwDec264");
                    i = obj.getString("HwDec265");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    // A parse error marks failure and reports the result.
                    d_3 = 13;
                    e.a(b_3);
                    return;
                }

                // A missing or empty name leaves its flag as it was and stores no name.
                if (!TextUtils.isEmpty(h)) {
                    a_4 = true;
                    b.a(c, "ksy_264_name", h);
                }
                if (!TextUtils.isEmpty(i)) {
                    b_3 = true;
                    b.a(c, "ksy_265_name", i);
                }
                // Both flags and the done marker are written even when false, so the stored values
                // match this reply.
                b.a(c, "ksy_support_h264", a_4);
                b.a(c, "ksy_support_h265", b_3);
                b.a(c, "ksy_is_get_result", true);
                // Setting 12 before b() runs makes b() report 1 or 0 instead of 2.
                d_3 = 12;
                // JSONObject escapes "/" as "\/" in toString, and this turns them back.
                final String to_send = a.b().toString().replace("\\/", "/");
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        a.a(to_send);
                    }
                };
                // The upload is posted to the handler looked up by "Default" rather than sent here
                // on the main thread.
                com.netease.neliveplayer.util.d.a.a().a("Default").post(task);

            }
            // Reached after a success and after an empty body; the JSON failure paths call e.a
            // themselves and return.
            e.a(b_3);
        }
    }

    /**
     * 发送设备白名单
     */
    public static void a(String msg) {
        com.netease.neliveplayer.util.b.a.a("NEMediaWhiteList", "send HW White ");
        HttpURLConnection connection = null;
        try {
            // No timeouts are set here, unlike the 3000 ms used by the capability request.
            URL url = new URL(NEPlayerConfig.HW_WHITELIST_URL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");  // 设置 HTTP 请求头中 Content-Type
            OutputStream os = connection.getOutputStream();
            os.write(msg.getBytes());
            os.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                com.netease.neliveplayer.util.b.b.a("NEMediaWhiteList", "send HW White finished,data:" + msg);
            }
            // Codes other than 200 are only logged; nothing retries or changes state.
            com.netease.neliveplayer.util.b.a.a("NEMediaWhiteList", "send HW White , response: " + responseCode);
        } catch (IOException ex) {
            com.netease.neliveplayer.util.b.a.c("NEMediaWhiteList", "send HW White , recv code is error: " + ex.getMessage());
        } catch (Exception ex) {
            com.netease.neliveplayer.util.b.a.c("NEMediaWhiteList", "send HW White , recv code is error2: " + ex.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 当前硬解设备信息
     * 包含 model, osversion, avcinfo, hevcinfo, rominfo, h264, h265
     */
    public static JSONObject b() {
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("model", Build.MODEL);
            deviceObj.put("osversion", Build.VERSION.RELEASE);

            JSONArray h264CodecInfo = d.c();
            // A null array or a null first element gives an empty string; an empty array makes
            // get(0) throw, and the catch below returns the object with the fields put so far.
            if (h264CodecInfo == null || h264CodecInfo.get(0) == null) {
                deviceObj.put("avcinfo", "");
            } else {
                deviceObj.put("avcinfo", h264CodecInfo.get(0).toString());                  // only support one h264 codec
            }
            JSONArray h265CodecInfo = d.b();
            if (h265CodecInfo == null || h265CodecInfo.get(0) == null) {
                deviceObj.put("hevcinfo", "");
            } else {
                deviceObj.put("hevcinfo", h265CodecInfo.get(0).toString());                  // only support one h265 codec
            }
            String romInfo = d.a();
            deviceObj.put("rominfo", romInfo);
            // 1 or 0 only after a completed check (12); while still 10 or after failure 13 it
            // sends 2, so a failed check gives h264 = 2.
            deviceObj.put("h264", (a.a().d_3 == 12) ? (a.a().a_4 ? 1 : 0) : 2);
            deviceObj.put("h265", (a.a().d_3 == 12) ? (a.a().b_3 ? 1 : 0) : 2);
        } catch (JSONException e1) {
            com.netease.neliveplayer.util.b.a.d("NEMediaWhiteList", "build Hwdec Url info json object exception, e=" + e1.getMessage());
        }
        return deviceObj;
    }
}
