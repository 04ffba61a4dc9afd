package com.brabenix.windeye.Downloadparse;

import android.util.Log;
import android.util.Xml;

import com.brabenix.windeye.Objects.VindsidenMeasurement;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a Vindsiden station's XML feed: a list of Measurement elements, newest first.
 */
public class VindsidenWebXmlReader {

    /**
     * Returns the readings in feed order. A feed that can't be reached or read gives the readings
     * read so far, which is none when the download fails.
     */
    public ArrayList<VindsidenMeasurement> loadXmlFromNetwork(String urlString) {
        ArrayList<VindsidenMeasurement> measurements = new ArrayList<>();
        try (InputStream stream = downloadUrl(urlString)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, null);
            Map<String, String> values = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("Measurement")) {
                    values = new HashMap<>();
                } else if (event == XmlPullParser.START_TAG && values != null) {
                    values.put(parser.getName(), parser.nextText());
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("Measurement") && values != null) {
                    measurements.add(new VindsidenMeasurement(values.get("Time"), values.get("WindAvg"),
                            values.get("WindMax"), values.get("WindMin"), values.get("DirectionAvg")));
                    values = null;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            Log.e("Windeye", "Could not read " + urlString, e);
        }
        return measurements;
    }

    /**
     * Opens an HTTP GET of the URL; an answer other than 200 is an IOException.
     */
    static InputStream downloadUrl(String urlString) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(15000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + urlString);
        }
        return connection.getInputStream();
    }
}
