/*
 * Reads the Adjust app token and environment from a bundled asset XML at application start, then
 * builds the Adjust configuration from them and registers the activity lifecycle callbacks.
 * onCreate calls loadxml first because loadxml fills mAdjustAppToken and mEvn, which the
 * configuration reads. If the asset is missing or parsing fails, the error is printed, both fields
 * stay null, and Adjust is configured for production with a null token.
 */
package com.belsalix.xsdk.adjust;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AdjustApplication extends Application {

    private String mAdjustAppToken;

    private String mEvn;

    @Override
    public void onCreate() {
        super.onCreate();

        loadxml();
        String environment;
        // Only the exact string "sandbox" selects the sandbox environment; null, "Sandbox" or any
        // other value gives production.
        if(mEvn!=null&&mEvn.equals("sandbox")){
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        }else{
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        AdjustConfig config = new AdjustConfig(this, mAdjustAppToken, environment);
        config.setLogLevel(LogLevel.WARN);
        Adjust.onCreate(config);
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    public void loadxml(){
        // The stream is closed by try-with-resources, and any exception is caught below so that
        // application start continues with whatever values were parsed before the failure.
        try(InputStream inputstream =getAssets().open("plugins/DeveloperInfo.xml")){
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            xmlPullParserFactory.setNamespaceAware(true);
            XmlPullParser xmlPullParser=xmlPullParserFactory.newPullParser();
            xmlPullParser.setInput(inputstream,"UTF-8");
            int eventType = xmlPullParser.getEventType();
            while(eventType!=XmlPullParser.END_DOCUMENT){
                switch(eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if("Param".equals(xmlPullParser.getName())){
                            // Attributes are read by position, not by name: attribute 0 is the key
                            // and attribute 1 is the value. For example, a Param whose attributes
                            // are AdjustAppToken then abc123 sets the token to "abc123". A later
                            // Param with the same key overwrites an earlier one.
                            if(xmlPullParser.getAttributeValue(0).equals("AdjustAppToken")){
                                mAdjustAppToken=xmlPullParser.getAttributeValue(1);
                            }else if(xmlPullParser.getAttributeValue(0).equals("AdjustEvn")) {
                                mEvn=xmlPullParser.getAttributeValue(1);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                eventType = xmlPullParser.next();
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
