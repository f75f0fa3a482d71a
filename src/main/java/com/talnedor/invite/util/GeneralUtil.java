/*
 * Static helpers for the invite app. They create random numeric codes and keep a process-wide
 * user-valid flag. Most date helpers read and write the "dd-MM-yyyy HH:mm:ss" text form, but the
 * two event-discovery helpers use their own patterns. Other helpers choose an image quality from a
 * file size, downsample bitmaps and post status notifications. Two methods store and read string
 * flags in the "OtherConfigPref" preferences, where setStatus writes what getStatus reads. The one
 * instance method, openDialogToShare, sets the context and share-text fields before its click
 * listeners read them, so those fields belong to the last dialog opened.
 */
package com.talnedor.invite.util;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.talnedor.invite.InviteListActivity;
import com.talnedor.invite.R;
import com.gc.materialdesign.views.ButtonFloatSmall;
import com.gc.materialdesign.views.ButtonIcon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class GeneralUtil {

    public final static int notifyID = 9001;

    /**
     * Each of the four digits is drawn independently, so leading zeros are possible (e.g. "0427")
     * and there are 10,000 possible codes.
     */
    public static String getRandomCode() {
        char[] chars = "0123456789".toCharArray();
        Random rnd = new Random();
        final int LEN = 4;
        StringBuilder sb = new StringBuilder(LEN);
        for (int i = 0; i < LEN; i++)
            sb.append(chars[rnd.nextInt(chars.length)]);
        return sb.toString();
    }

    /**
     * Static, so the value is shared by the whole process and starts as true on each launch;
     * nothing here persists it.
     */
    private static boolean isUserValid = true;

    /**
     * Get UserValid Loggin of the current user .
     *
     * @return boolean
     */
    public static boolean isUserValid() {
        return isUserValid;
    }

    /**
     * Set UserValid Loggin of the current user .
     *
     * @param isUserValid boolean
     */
    public static void setUserValid(boolean isUserValid) {
        GeneralUtil.isUserValid = isUserValid;
    }

    /**
     * Set by openDialogToShare and read later by its button listeners, after the method has
     * returned.
     */
    private Context context = null;
    private String shareUrlStringWithText = null;
    public static String graphIdForFacebook = null;


    /**
     * Method to convert time zone values of event date and time.
     *
     * @param dateValueToConvert String
     * @param timeZoneFrom       String
     * @param timeZoneTo         String
     * @return String
     */
    public static String getConvertedDateString(String dateValueToConvert, String timeZoneFrom, String timeZoneTo) {

        DateFormat df1 = new SimpleDateFormat(
                "dd-MM-yyyy HH:mm:ss", Locale.US);
        df1.setTimeZone(TimeZone.getTimeZone(timeZoneFrom));

        Date d;
        try {
            d = df1.parse(dateValueToConvert);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        DateFormat df2 = new SimpleDateFormat(
                "dd-MM-yyyy HH:mm:ss", Locale.US);
        df2.setTimeZone(TimeZone.getTimeZone(timeZoneTo));
        String dateAsString = df2.format(d);
        return dateAsString;
    }

    /**
     * Method to get date from String(dd-MM-yyyy HH:mm:ss).
     *
     * @param dateAndTime String
     * @return String
     */
    public static String getDateString(String dateAndTime) {
        if (dateAndTime != null && !dateAndTime.isEmpty()) {
            // Precondition: the text contains a space; the date is everything before the first
            // one, e.g. "22-02-2015 18:30:00" gives "22-02-2015".
            return dateAndTime.substring(0, dateAndTime.indexOf(" ")).trim();// date
        }
        return "";
    }

    /**
     * Method to get time from String(dd-MM-yyyy HH:mm:ss).
     *
     * @param dateAndTime String
     * @return String
     */
    public static String getTimeString(String dateAndTime) {
        if (dateAndTime != null && !dateAndTime.isEmpty()) {
            // Starts at the first space and trims it off, e.g. "22-02-2015 18:30:00" gives
            // "18:30:00".
            return dateAndTime.substring(dateAndTime.indexOf(" ")).trim();
        }
        return "";
    }

    /**
     * Method to display time in format in AM or PM.
     *
     * @param dateTimeString String
     * @return String
     */

    public static String displayTimeInFormat(String dateTimeString) {
        String aTime = "";
        String timeSet = "";

        // Despite its name, this is the index of the space. Hour is the two characters after it
        // and minutes the two after the next colon. Example: "22-02-2015 18:05:00" gives hour 18
        // and minute 5, so "6:05 PM".
        int colon = dateTimeString.indexOf(" ");
        int hour = Integer.valueOf(dateTimeString.substring((colon + 1),
                (colon + 3)));
        int min = Integer.valueOf(dateTimeString.substring((colon + 4),
                (colon + 6)));

        // Hours 13-23 lose 12 and become PM, 0 becomes 12 AM, 12 stays 12 PM, and 1-11 stay AM.
        // The hour is not zero-padded but minutes are.
        if (hour > 12) {
            hour -= 12;
            timeSet = "PM";
        } else if (hour == 0) {
            hour += 12;
            timeSet = "AM";
        } else if (hour == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        String minutes = "";
        if (min < 10)
            minutes = "0" + min;
        else
            minutes = String.valueOf(min);

        aTime = hour + ":" + minutes + " " + timeSet;

        return aTime;
    }

    /**
     * Method to get string value of date, month, year, hr, min and sec.
     *
     * @return String.
     */
    public static String generateTimeStamp() {
        // 17 digits down to milliseconds. getDateFromId reads the first 8 of these when an id ends
        // with such a stamp.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        String date = sdf.format(new Date());
        return date;
    }


    /**
     * Method to convert time from 12 hour format to 24 hour format.
     * HH:mm:ss
     *
     * @param dateTimeStringInAMPM String
     * @return String, or null when the time can't be read
     */
    public static String convertAMPMTo24HrsFormat(String dateTimeStringInAMPM) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        // Only a time is parsed, e.g. "06:05 PM" becomes "18:05:00". Unparseable input returns
        // null rather than throwing.
        SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date = null;
        try {
            date = parseFormat.parse(dateTimeStringInAMPM);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? displayFormat.format(date) : null;
    }

    /**
     * This method is used to convert date from dd-MMM-yyyy to dd-MM-yyyy.
     * e.g 22-FEB-2015 to 22-02-2015
     *
     * @param dateInDDMMYYYY
     * @return date format changed to either empty or dd-MM-yyyy.
     */
    public static String convertDDMMMYYYY_To_DDMMYYYY(String dateInDDMMYYYY) {

        // Example: "22-Feb-2015" becomes "22-02-2015". Null, empty or unparseable input returns
        // "".
        SimpleDateFormat format1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date date = null;
        if (dateInDDMMYYYY != null && !dateInDDMMYYYY.isEmpty()) {
            try {
                date = format1.parse(dateInDDMMYYYY);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date != null ? format2.format(date) : "";
    }

    /**
     * Check quality of image based on its size.
     *
     * @param fileToCheck File
     * @return quality of image value.
     */
    public static int getQualityOfImage(File fileToCheck) {
        // File.length() is 0 for a missing file, which qualityForFileSize maps to 90.
        long sizeInBytes = fileToCheck.length();
        return qualityForFileSize(sizeInBytes);
    }

    /**
     * Check quality of image based on its size.
     *
     * @param size long
     * @return quality of image value.
     */
    private static int qualityForFileSize(long size) {
        int qualityValue = 0;
        if (size <= 0) {
            return 90;//original file
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Number of whole 1024 steps in the size: 0 for under 1 KB, 1 for KB, 2 for MB, 3 or more
        // for GB and up.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The size in its unit is formatted with one decimal, then cut at '.' or ',' to its
        // integer part. The comma check covers locales that use a comma decimal separator.
        // Example: 3,500,000 bytes is about 3.34 MB, giving "3.3", then 3, so quality 15.
        String value = new DecimalFormat("0.#").format(size / Math.pow(1024, digitGroups));
        if (value.contains("."))
            value = value.substring(0, value.indexOf("."));
        if (value.contains(","))
            value = value.substring(0, value.indexOf(","));

        if (digitGroups == 0) {//if byte
            qualityValue = 100;
        } else if (digitGroups == 1) {
            // Example: 300,000 bytes is about 293 KB, so 40; 150,000 bytes is about 146 KB, so 50.
            if (Integer.parseInt(value) >= 200) {//more than 200 kb
                qualityValue = 40;
            } else {
                qualityValue = 50;//less than 199 kb
            }
        } else if (digitGroups == 2) {
            //more than 1 mb
            if (Integer.parseInt(value) <= 2) {
                // Comparisons use only the integer part, so 2.9 MB still counts as 2 here and gets
                // 20.
                qualityValue = 20;
            } else if (Integer.parseInt(value) > 2 && Integer.parseInt(value) <= 4) {
                qualityValue = 15;
            } else if (Integer.parseInt(value) > 4 && Integer.parseInt(value) <= 10) {
                qualityValue = 10;
            } else if (Integer.parseInt(value) > 10) {
                qualityValue = 5;
            } else {
                qualityValue = 100;
            }
        } else {
            //1 gb or more
            qualityValue = 5;
        }

        return qualityValue;
    }

    /**
     * Method to compare event date time with current date time.
     *
     * @param dateTimeString String
     * @return boolean
     */
    public static boolean upcommingOrPastEvent(String dateTimeString) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        try {
            // Parsed in the device's default time zone, unlike getConvertedDateString. Returns
            // true only for a moment strictly after now; unparseable text returns false.
            Date eventDate = sdf.parse(dateTimeString);
            Date currentDateTime = new Date();
            if (eventDate.after(currentDateTime)) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Method to parse a date from String(dd-MM-yyyy HH:mm:ss).
     *
     * @param dateTimeString String
     * @return Date, or null if it cannot be parsed
     */
    public static Date getDateFromString(String dateTimeString) {

        // Uses the default time zone; returns null when the text does not match the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        Date eventDate = null;
        try {
            eventDate = sdf.parse(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return eventDate;
    }

    /**
     * Describe <code>removeSpecialCharFromString</code> method
     * method.
     *
     * @param str a <code>String</code> value
     * @return a <code>String</code> value
     */
    public static String removeSpecialCharFromString(final String str) {
        if (str != null && !(str.isEmpty())) {
            //("Characters occured in the pattern are # ^ =")
            String regex = "[\\#\\=\\^]";
            return str.replaceAll(regex, "");
        }
        return str;
    }

    /**
     * Extracts the date part (yyyyMMdd) of the timestamp at the end of an id.
     *
     * @param id String
     * @return String
     */
    public static String getDateFromId(String id) {

        int length = id.length();
        // Precondition: id has at least 17 characters. Example: "abc20150222183005123" (length 20)
        // gives substring(3, 11) = "20150222".
        String dateString = id.substring(length - 17, length - 9);
        return dateString;

    }

    /**
     * The first pass decodes only the bounds, so no pixel memory is used, and the second decodes
     * at the chosen power-of-two sample size. Returns null if the file cannot be opened or read.
     */
    public static Bitmap decodeFile(File f) {
        try {
            Bitmap b = null;
            int IMAGE_MAX_SIZE = 85;

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            // Halves while both halved sides stay at least 85. Example: 1000x800 halves to
            // 500x400, 250x200 and 125x100, then stops since 62 is too small, so scale is 8.
            while (true) {
                if (width_tmp / 2 < IMAGE_MAX_SIZE
                        || height_tmp / 2 < IMAGE_MAX_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

            return b;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only for one or more ASCII digits, so "" and "+9155" give false. The argument must not
     * be null.
     */
    public static boolean isNumricOnly(String mobNumber) {
        String regex = "[0-9]+";
        if (mobNumber.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }


    public static String todaysDateForEventDiscovery() {
        // Today's date in dd-MM-yyyy, while untilDateForEventDiscovery uses yyyy-MM-dd; callers
        // must expect the two patterns.
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy");// dd-MM-yy
        Date now = new Date();
        String strDate = sdfDate.format(now);
        return strDate;
    }

    public static String untilDateForEventDiscovery() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");// dd-MM-yy
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add carries into the next month or year as needed.
        cal.add(Calendar.DATE, 30);
        date = cal.getTime();
        String strDate = sdfDate.format(date);
        return strDate;
    }

    public static void showNotification(Context context,String message,String senderName)
    {

        String notificationMesage = "";
        Intent notificationIntent =null;

        // Only three message texts are recognised. Any other leaves the text empty and no tap
        // intent, and "Registered on server." also has no tap intent.
        if(message.equals("Registered on server.")){
            notificationMesage = message;
        }else if(message.equals("Response Action")){
            notificationMesage = context.getString(R.string.received_RSVP_from)+" "+senderName;
            notificationIntent = new Intent(context, InviteListActivity.class);
        }else if(message.equals("Event Update")){
            notificationIntent = new Intent(context, InviteListActivity.class);
            notificationMesage = "Received event update from "+senderName;
        }

        long when = System.currentTimeMillis();

        // With a null PendingIntent, tapping the notification opens nothing.
        PendingIntent intent = notificationIntent != null ? PendingIntent.getActivity(context, 0, notificationIntent, 0) : null;

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
                context).setContentTitle(senderName)
                .setContentText(notificationMesage)
                .setSmallIcon(R.drawable.ic_launcher);

        mNotifyBuilder.setContentIntent(intent);

        int defaults = 0;
        defaults = defaults | Notification.DEFAULT_SOUND;
        defaults = defaults | Notification.DEFAULT_LIGHTS;
        defaults = defaults | Notification.DEFAULT_VIBRATE;

        mNotifyBuilder.setDefaults(defaults);

        mNotifyBuilder.setContentText(notificationMesage);
        mNotifyBuilder.setAutoCancel(true);
        // Every notification uses id 0, so a new one replaces the previous rather than stacking.
        // Auto-cancel removes it when tapped.
        mNotificationManager.notify(0, mNotifyBuilder.build());
    }

    public void openDialogToShare(final Context cntx, String shortURL, String fName, String title, String id){
        this.context = cntx;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_popup_dialog);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ButtonIcon sharebtn = (ButtonIcon) dialog.findViewById(R.id.sharebtn);
        TextView urltext = (TextView) dialog.findViewById(R.id.urltext);
        ButtonFloatSmall copyurlbtn = (ButtonFloatSmall) dialog.findViewById(R.id.copyurlbtn);

        // Stored in the field so the copy and share listeners send the same text when clicked.
        shareUrlStringWithText = "Invitation ["+fName+"]- "+title+"\nClick here to RSVP "+ shortURL;
        urltext.setText(shareUrlStringWithText);
        copyurlbtn.setRippleSpeed(10);
        copyurlbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    android.content.ClipboardManager ClipMan = (android.content.ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copy Link ",
                            shareUrlStringWithText);
                    ClipMan.setPrimaryClip(clip);
                    Toast.makeText(context, "copy text", Toast.LENGTH_SHORT)
                            .show();

                } catch (Exception e) {
                    Toast.makeText(context, "error can't copy text",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        sharebtn.setBackgroundColor(cntx.getResources().getColor(R.color.primary));
        sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_TEXT, shareUrlStringWithText);
                context.startActivity(Intent.createChooser(share,
                        "Share link!"));
            }
        });
        final PackageManager pm = cntx.getPackageManager();
        // One intent shared by the three app buttons below. Each click overwrites its target
        // package before starting the chooser. It carries the share text and the file named by id
        // in the "Invite" folder of external storage.
        final Intent share = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        File path = new File(Environment.getExternalStorageDirectory(), "Invite");
        final File f = new File(path, id);
        final Uri imageUri = Uri.fromFile(f);
        share.putExtra(android.content.Intent.EXTRA_TEXT, shareUrlStringWithText);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        ButtonIcon whatsappbtn = (ButtonIcon) dialog.findViewById(R.id.whatsappbtn);
        whatsappbtn.setBackgroundColor(cntx.getResources().getColor(R.color.primary));
        whatsappbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    @SuppressWarnings("unused")
                    PackageInfo info = pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    share.setPackage("com.whatsapp");
                    context.startActivity(Intent.createChooser(share, "Share with"));
                } catch (Exception e) {
                    Toast.makeText(context,
                            "Application not found", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        ButtonIcon googlebtn = (ButtonIcon) dialog.findViewById(R.id.googlebtn);
        googlebtn.setBackgroundColor(cntx.getResources().getColor(R.color.primary));
        googlebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //"com.google.android.apps.plus" for only google+
                    @SuppressWarnings("unused")
                    PackageInfo info = pm.getPackageInfo(
                            "com.google.android.apps.plus",
                            PackageManager.GET_META_DATA);

                    share.setPackage("com.google.android.apps.plus");
                    context.startActivity(Intent.createChooser(share,
                            "Share with"));
                } catch (NameNotFoundException e) {
                    Toast.makeText(context,
                            "Application not found", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        ButtonIcon facebookbtn = (ButtonIcon) dialog.findViewById(R.id.facebookbtn);
        facebookbtn.setBackgroundColor(cntx.getResources().getColor(R.color.primary));
        facebookbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tries the first package and falls back to the second; the toast shows only when
                // neither is installed.
                try {
                    @SuppressWarnings("unused")
                    PackageInfo info = pm.getPackageInfo("com.facebook.orca",
                            PackageManager.GET_META_DATA);

                    share.setPackage("com.facebook.orca");
                    context.startActivity(Intent.createChooser(share,
                            "Share with"));
                } catch (NameNotFoundException e) {
                    try {
                        @SuppressWarnings("unused")
                        PackageInfo info = pm.getPackageInfo(
                                "com.facebook.katana",
                                PackageManager.GET_META_DATA);

                        share.setPackage("com.facebook.katana");
                        context.startActivity(Intent.createChooser(share,
                                "Share with"));
                    } catch (NameNotFoundException ex) {
                        Toast.makeText(context,
                                "Application not found", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Reads in 1 KB chunks until end of stream and returns all bytes. The stream is left open, so
     * closing it is the caller's job.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        return byteBuffer.toByteArray();
    }

    /*
                             *get the other configuration status
                             */
    public static boolean getStatus(Context cntx, String statusFor) {
        boolean isOn = false;
        SharedPreferences otherPrefs = cntx.getSharedPreferences(
                "OtherConfigPref", Context.MODE_PRIVATE);
        // Missing keys default to null, so an unset flag reads as false. Only the string "true",
        // in any case, reads as true.
        String status = otherPrefs.getString(statusFor, null);
        if (status != null && status.equalsIgnoreCase("true")) {
            isOn = true;
        }
        return isOn;
    }

	/*
     * Set the other configuration settings status
	 */

    public static void setStatus(Context cntx, Map map) {
        try {

            SharedPreferences otherPrefs = cntx.getSharedPreferences(
                    "OtherConfigPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = otherPrefs.edit();
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("rawtypes")
                Map.Entry pair = (Map.Entry) it.next();
                editor.putString(pair.getKey().toString(), pair.getValue()
                        .toString());
            }
            // An exception from any entry, such as a null key or value, skips commit, so none of
            // the map is saved.
            editor.commit();
        } catch (Exception e) {

        }

    }
}
