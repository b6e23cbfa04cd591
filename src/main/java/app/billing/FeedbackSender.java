/*
 * Posts a user feedback form to a server on whatever thread runs it, and records the outcome in
 * app preferences. The email, phone and feedback text are Base64 encoded and sent with the app
 * package, display language and fixed fields as a form-encoded POST. The response body, or the
 * exception message on failure, is saved under fdbk_rslt. fdbk_sended is set true in every case,
 * so it only means that an attempt finished.
 */
package app.billing;

import android.util.Base64;

import app.util.AppUtils;

import app.prefs.AppPrefs;

import com.syroro.fixandclean.App;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

public class FeedbackSender implements Runnable {

    public final String email;
    public final String phone;
    public final String feedback;

    public FeedbackSender(String email, String phone, String feedback) {
        this.email = email;
        this.phone = phone;
        this.feedback = feedback;
    }

    @Override
    public void run() {
        String result = "";

        // getDisplayLanguage gives a language name in the default locale, for example English, not
        // a code such as en.
        Locale locale = App.getContext().getResources().getConfiguration().locale;
        String lang = locale.getDisplayLanguage();

        HashMap<String, String> map = new HashMap<>();
        map.put("program", App.getContext().getPackageName());
        map.put("lang", lang);
        map.put("version", "1.14");
        map.put("like", "0");
        map.put("key", "");
        map.put("name", Base64.encodeToString("".getBytes(), Base64.DEFAULT));
        // Base64.DEFAULT inserts a line break every 76 output characters, so long values carry
        // newlines. A null email, phone or feedback throws here, before the try, and then no
        // preference is written.
        map.put("email", Base64.encodeToString(email.getBytes(), Base64.DEFAULT));
        map.put("phone", Base64.encodeToString(phone.getBytes(), Base64.DEFAULT));
        map.put("feedback", Base64.encodeToString(feedback.getBytes(), Base64.DEFAULT));

        try {

            // The address is a setting, so a run or test can point it at another server.
            URL url = new URL(AppPrefs.getPrefs().getString("feedback_url", "https://support.example" + "/feedback"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 15000 ms, and a timeout lands in the catch
            // below.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(AppUtils.toFormBody(map));

            writer.flush();
            writer.close();
            os.close();

            // Only HTTP 200 reads a body; any other code keeps result as initialised, yet the
            // attempt is still recorded as sent.
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    // readLine strips line endings, so the lines are joined with no separators.
                    result += line;
                }
                in.close();
            }
            conn.disconnect();

        } catch (Throwable e) {
            e.printStackTrace();
            // getMessage can be null, and then null is what gets stored as the result.
            result = e.getMessage();
        }

        // store status
        AppPrefs.getPrefs().edit().putBoolean("fdbk_sended", true).apply();
        AppPrefs.getPrefs().edit().putString("fdbk_rslt", result).apply();

    }
}
