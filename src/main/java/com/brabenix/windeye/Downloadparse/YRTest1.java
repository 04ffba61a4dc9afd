package com.brabenix.windeye.Downloadparse;

import android.util.Log;
import android.util.Xml;

import com.brabenix.windeye.Objects.YRMeasurment;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a yr.no forecast file (varsel.xml or varsel_time_for_time.xml). Only the time elements
 * inside forecast/tabular are forecast rows; the text section has time elements of its own.
 */
public class YRTest1 {

    /**
     * Returns the rows in file order. A file that can't be reached or read gives the rows read so
     * far, which is none when the download fails.
     */
    public ArrayList<YRMeasurment> loadXmlFromNetwork(String urlString) {
        ArrayList<YRMeasurment> measurements = new ArrayList<>();
        try (InputStream stream = VindsidenWebXmlReader.downloadUrl(urlString)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, null);
            boolean inTabular = false;
            // The attributes of a row and of its child elements, keyed "element.attribute".
            Map<String, String> row = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if (name.equals("tabular")) {
                        inTabular = true;
                    } else if (inTabular && name.equals("time")) {
                        row = new HashMap<>();
                    }
                    if (row != null) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            row.put(name + "." + parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && name.equals("tabular")) {
                    inTabular = false;
                } else if (event == XmlPullParser.END_TAG && name.equals("time") && row != null) {
                    measurements.add(new YRMeasurment(row.get("symbol.name"), row.get("symbol.number"),
                            row.get("precipitation.value"), row.get("precipitation.maxvalue"), row.get("precipitation.minvalue"),
                            row.get("temperature.unit"), row.get("temperature.value"),
                            row.get("windDirection.deg"), row.get("windDirection.code"), row.get("windSpeed.mps"),
                            row.get("time.from"), row.get("time.to"), row.get("time.period")));
                    row = null;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            Log.e("Windeye", "Could not read " + urlString, e);
        }
        return measurements;
    }
}
