/*
 * Compresses each image file from the first list passed to execute into JPEG bytes and posts it as
 * a multipart request together with an invite id from the second list. The server's reply body for
 * each image is collected in input order, and the whole result becomes null if anything throws.
 * The sender's mobile number and name are read from shared preferences and built into every
 * uploaded file name. After the task finishes, onPostExecute deletes the files in the attachment
 * folder on external storage, whether the upload succeeded or not.
 */
package com.talnedor.invite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.talnedor.invite.Model.UserData;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageUploaderToAttach extends
        AsyncTask<List<String>, Void, ArrayList<String>> {

    /**
     * Used only in doInBackground to open the "myPref" shared preferences.
     */
    private Context context;

    /**
     * Reused across loop iterations; each decoded bitmap is recycled and the field nulled right
     * after compression so its pixels are not held while the next image decodes.
     */
    Bitmap bitmap = null;
    private String imagePostUrl = "https://www.upload-host.example/GCM/uploadToAttach.php";
    UserData userInfo;

    public ImageUploaderToAttach(Context applicationContext) {
        this.context = applicationContext;

    }

    /**
     * Joins lines without separators, so a reply of "ok\n12" becomes "ok12"; the stream is closed
     * here once reading ends.
     */
    private static String convertInputStreamToString(InputStream inputStream)
            throws IOException {

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        super.onPostExecute(result);

        // deleting the attachment image files from the sdcard
        String newdir = Environment.getExternalStorageDirectory() + "/Invite/attachment/";

        // Only entries directly inside the folder are deleted; File.delete fails on a subfolder
        // that still has contents.
        File dir = new File(newdir);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
    }

    @Override
    protected ArrayList<String> doInBackground(List<String>... alldetails) {

        ArrayList<String> uploadImagesStatus = new ArrayList<String>();
        // Both casts need the caller to pass ArrayList instances: index 0 holds image paths, index
        // 1 holds invite ids.
        ArrayList<String> imageList = (ArrayList<String>) alldetails[0];
        ArrayList<String> inviteIdList = (ArrayList<String>) alldetails[1];
        SharedPreferences wmbPreference = context.getSharedPreferences(
                "myPref", Context.MODE_PRIVATE);

        String myMobileNo = wmbPreference.getString("MobileNo", null);
        String myName = wmbPreference.getString("myName", null);


        // A name that is null or holds anything but ASCII letters, digits and spaces becomes
        // "Number"; for example "José" becomes "Number", while "Ann Lee" passes and becomes
        // "Ann-Lee" below.
        boolean result = myName != null && myName.matches("[a-zA-Z0-9 ]+");
        if (!result) {
            myName = "Number";
        }
        if (myName != null && myName.contains(" ")) {
            myName = myName.replaceAll(" ", "-");
        }
        // Numbers containing "F_" are sent as "Not Provided" in the file name.
        if (myMobileNo != null && myMobileNo.contains("F_")) {
            myMobileNo = "Not Provided";
        }

        try {
            HttpClient httpClient = new DefaultHttpClient();

            // One client and one request object serve every image; only the entity is replaced on
            // each pass.
            HttpPost httpPost = new HttpPost(imagePostUrl);


            for (String imagePath : imageList) {

                File file = new File(imagePath);

                // At a quality of 25 or less the file is decoded straight away as RGB_565 with
                // dithering, which uses half the memory of the default ARGB_8888; otherwise a full
                // decode is tried first, then RGB_565, then GeneralUtil.decodeFile as each one
                // runs out of memory.
                int quality = GeneralUtil.getQualityOfImage(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                if (quality <= 25) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inDither = true;


                    try {
                        bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        bitmap = GeneralUtil.decodeFile(file);
                    }

                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                    bitmap.recycle();
                    bitmap = null;

                } else {
                    try {
                        bitmap = BitmapFactory.decodeFile(file.getPath());
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                        bitmap.recycle();
                        bitmap = null;
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        try {

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = false;
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            options.inDither = true;

                            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                            bitmap.recycle();
                            bitmap = null;
                        } catch (OutOfMemoryError e2) {
                            bitmap = GeneralUtil.decodeFile(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                            bitmap.recycle();
                            bitmap = null;
                            throw new Exception();
                        }
                    }

                }
                byte[] data = bos.toByteArray();
                String timeStamp = GeneralUtil.generateTimeStamp();
                // The part's file name is mobile_name_timestamp.jpg, for example "Not
                // Provided_Ann-Lee_" followed by the generated timestamp and ".jpg".
                ByteArrayBody bab = new ByteArrayBody(data, myMobileNo + "_" + myName + "_" + timeStamp + ".jpg");

                MultipartEntityBuilder multiPartEntityBuilder = MultipartEntityBuilder.create();
                multiPartEntityBuilder.addPart("uploadedfile1", bab);

                // Every image in the loop is sent with the first invite id in the list.
                StringBody parameterobj = new StringBody(inviteIdList.get(0), Charset.forName("UTF-8"));
                multiPartEntityBuilder.addPart("inviteId", parameterobj);

                httpPost.setEntity(multiPartEntityBuilder.build());


                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream inputStream = httpEntity.getContent();

                // A reply with no content stream is recorded as "Did not work!", so the status
                // list keeps one entry per image.
                if (inputStream != null) {
                    uploadImagesStatus.add(convertInputStreamToString(inputStream));
                } else
                    uploadImagesStatus.add("Did not work!");
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        } catch (Exception e) {
            System.gc();
            System.out.println("Exception : " + e.getMessage());
            e.printStackTrace();
            uploadImagesStatus = null;
        }

        return uploadImagesStatus;
    }
}
