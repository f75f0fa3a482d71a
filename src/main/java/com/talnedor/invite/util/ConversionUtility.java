/*
 * Converts invite data to and from one text message made of '#'-separated key=value pairs.
 * getMessageStringFromData writes each optional field only when it is set, then always ends with
 * the title and comment markers. getDataFromMessageString reverses this by locating those two
 * markers first and tokenizing only the header text before the title. Title and comment are taken
 * as raw text, so they may contain '#' or '='. A '#' or '=' inside a header value would split it
 * into the wrong pairs.
 */
package com.talnedor.invite.util;

import com.talnedor.invite.Model.InviteData;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ConversionUtility {

    public static String getMessageStringFromData(InviteData inviteData) {
        // Message_Category always opens the header, so the parser's header text never starts with
        // an empty pair.
        String Contentformat = "Message_Category="+inviteData.getMessageCategory();
        // Only null is checked here, so an empty action is written as "#Response_Action=". The
        // parser then drops it, because the tokenizer yields a key with no value token.
        if(inviteData.getResponseAction()!=null)
            Contentformat = Contentformat +"#Response_Action="+inviteData.getResponseAction();
        // Latitude and longitude are written together but gated on latitude alone, so a set
        // longitude without a latitude is not sent.
        if(inviteData.getLattitude()!=null && !inviteData.getLattitude().isEmpty())
            Contentformat = Contentformat + "#lat="+inviteData.getLattitude()+"#long="+inviteData.getLongitude();
        if(inviteData.getLocation()!=null && !inviteData.getLocation().isEmpty())
            Contentformat = Contentformat + "#Location="+inviteData.getLocation();
        if(inviteData.getUtcStartDateAndTime()!=null)
            Contentformat = Contentformat +"#utcStartDateAndTime="+inviteData.getUtcStartDateAndTime();
        if(inviteData.getUtcEndDateAndTime()!= null)
            Contentformat = Contentformat +"#utcEndDateAndTime="+inviteData.getUtcEndDateAndTime();
        if(inviteData.getId()!= null && !inviteData.getId().isEmpty())
            Contentformat = Contentformat +"#ID="+inviteData.getId();
        if(inviteData.getIndId()!= null && !inviteData.getIndId().isEmpty())
            Contentformat = Contentformat +"#Individual_Id="+inviteData.getIndId();
        // Title and comment are always written last and in this order. The parser takes the text
        // between "#Tital=" and "#Comment=" as the title and everything after "#Comment=" as the
        // comment.
        Contentformat = Contentformat+"#Tital="+inviteData.getTitle()+"#Comment="+inviteData.getComment();

        return Contentformat;
    }

    public static InviteData getDataFromMessageString(String msgTxt) {
        InviteData inviteData =  new InviteData();
        Map<Object, Object> keyValueMap  = new HashMap<Object, Object>();

        int titalStartingIndex = 0;
        int commentStartingIndex = 0;

        // Precondition: msgTxt must contain "#Tital=", since this index bounds the header
        // substring and the title.
        titalStartingIndex = msgTxt.indexOf("#Tital=");
        commentStartingIndex = msgTxt.indexOf("#Comment=");
        // Without a comment marker, the title runs to the end of the message and the comment is
        // empty.
        if (commentStartingIndex == -1)
        {
            commentStartingIndex = msgTxt.length();
            inviteData.setComment("");
        }
        else
        {
            // 9 is the length of "#Comment=", so the comment is all remaining text, including any
            // '#' or '=' it holds.
            inviteData.setComment(msgTxt.substring(commentStartingIndex + 9));
            inviteData.setResponseComment(inviteData.getComment());
        }

        // Example: "Message_Category=A#lat=1.5#long=2.5#Tital=Party#Comment=Hi" gives the header
        // "Message_Category=A#lat=1.5#long=2.5". That header produces three pairs, the title
        // "Party" and the comment "Hi".
        StringTokenizer st1 = new StringTokenizer(msgTxt.substring(0, titalStartingIndex), "#");

        while(st1.hasMoreElements())
        {
            StringTokenizer st2 = new StringTokenizer(st1.nextElement().toString(), "=");
            String Key = null;

            // Tokens alternate key, value. For "a=b=c", a maps to b and the leftover c is dropped.
            // For "lat=", StringTokenizer skips the empty value, so nothing is stored.
            while (st2.hasMoreElements())
            {
                if (Key == null)
                {
                    Key = st2.nextElement().toString();
                }
                else
                {
                    String Value = st2.nextElement().toString();
                    // A key repeated in the header keeps its last value.
                    keyValueMap.put(Key, Value);
                    System.out.println("Key : " + Key + " Value : " + Value);
                    Key = null;
                }
            }
        }

            // Keys not matched below are ignored. Each field not found in the header keeps its
            // InviteData default.
            for (Object key : keyValueMap.keySet()) {
                if (key.toString().equals("Message_Category")) {
                    inviteData.setMessageCategory(keyValueMap.get(key).toString());
                }
                if (key.toString().equals("ID")) {
                    inviteData.setId(keyValueMap.get(key).toString());
                }
                if (key.toString().equals("Individual_Id")) {
                    inviteData.setIndId(keyValueMap.get(key).toString());
                }
                if (key.toString().equals("Response_Action")) {
                    inviteData.setResponseAction(keyValueMap.get(key).toString());
                }
                if (key.toString().equals("Comment")) {
                    inviteData.setResponseComment(keyValueMap.get(key).toString());
                }
                if (key.toString().equals("noOfAttendees")) {
                    inviteData.setNoOfAttendees(keyValueMap.get(key).toString());
                }
                if (key.toString().equals("lat")) {
                    inviteData.setLattitude(keyValueMap.get(key).toString());
                }
                if (key.toString().equals("long")) {
                    inviteData.setLongitude(keyValueMap.get(key).toString());
                }
                if (key.toString().equals("Location")) {
                    inviteData.setLocation(keyValueMap.get(key).toString());
                }
                if (key.toString().equals("utcStartDateAndTime")) {
                    inviteData.setUtcStartDateAndTime(keyValueMap.get(key).toString());
                }
                if (key.toString().equals("utcEndDateAndTime")) {
                    inviteData.setUtcEndDateAndTime(keyValueMap.get(key).toString());
                }
            }

            // 7 is the length of "#Tital=", so the title starts right after the marker.
            titalStartingIndex = titalStartingIndex + 7;
            inviteData.setTitle(msgTxt.substring(titalStartingIndex, commentStartingIndex));
        return inviteData;

    }
}
