package com.dranovo.music.gslib.comp.detail;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.xml.XmlReader;

/**
 * Extracts the first DetailPageURL from a web service response
 */
public class DetailPageFetcher {

    String detailPageUrl;

    public DetailPageFetcher(){
    }
    /**
     * Gets the fetched URL
     * @return the fetched URL
     */
    public String getDetailPageUrl(){
        return detailPageUrl;
    }

    /**
     * Parses the web service response and stores the first DetailPageURL found
     * @param pageData webservice data to parse
     */
    public void fetchDetailPage(String pageData){
       DetailPageHandler dph = new DetailPageHandler(this);
       try {
           // Parse errors are logged and swallowed. detailPageUrl changes only if a DetailPageURL
           // element was read before any failure.
           XmlReader.parse(pageData, dph);
       } catch (Exception e) {
           Logger.logException(e);
       }
    }

}
