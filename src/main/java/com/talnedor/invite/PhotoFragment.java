/*
 * Shows the image attachments of one invite as a list, first from file names cached in the local
 * database and then from a fresh server listing. onCreateView builds imageUrls from the cached
 * names and attaches ItemAdapter, which reads that array. onResume starts DownloadImageTask when
 * online; its background step calls getImageURLArrayForGallery, which fetches the listing,
 * replaces the cached names and returns full URLs. onPostExecute then swaps imageUrls on the main
 * thread and shows or hides the "no image" text. Tapping a row opens ImagePagerActivity with the
 * whole URL array and the tapped position.
 */
package com.talnedor.invite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnedor.invite.Model.Config;
import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.InviteData;
import com.talnedor.invite.util.Controller;
import com.talnedor.invite.util.GeneralUtil;
import com.talnedor.invite.util.IOFromServer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class PhotoFragment extends Fragment {
	
	/**
	 * Must be assigned by the owner before onCreateView runs, because its id is read there.
	 */
	InviteData inviteData;
	ListView listView;
	TextView noImage;
	DisplayImageOptions options; 
	ItemAdapter adapter=null;
	private String id, type;
	/**
	 * Names cached locally before the refresh; compared against the server names in onPostExecute.
	 */
	ArrayList<String> listOfImageFilesFromLocal = null;
	/**
	 * Holds bare file names from the last successful server listing, not URLs.
	 */
	ArrayList<String> listOfImageFilesFromServer = null;
	/**
	 * Read by the adapter for count and rows, so it is replaced only on the main thread.
	 */
	String[] imageUrls;
	ProgressWheel wheel=null;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private Controller aController = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The shared loader is initialised here, before the adapter can call displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		View rootView = inflater.inflate(R.layout.fragment_photo, container, false);

		listView = (ListView) rootView.findViewById(android.R.id.list);
		
		noImage = (TextView)rootView.findViewById(R.id.noImage);
		wheel = (ProgressWheel)rootView.findViewById(R.id.progressWheel);
        wheel.setBarColor(getResources().getColor(R.color.progress_circle_color));
        
        aController = (Controller) getActivity().getApplicationContext();
		
        id = inviteData.getId();
        
        // Shows cached images straight away, even offline, before the network refresh in onResume.
        imageUrls = getLocalImages("attach");
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.empthy_photo)
		.showImageForEmptyUri(R.drawable.empthy_photo)
		.showImageOnFail(R.drawable.empthy_photo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				startImagePagerActivity(position);
			}
		});
		return rootView;
	}

	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", imageUrls);
		intent.putExtra("type",type);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When offline no task runs, so the spinner is hidden here and the cached list stays.
		if(aController.isConnectingToInternet()) {
			DownloadImageTask task = new DownloadImageTask();
			task.execute("");
		} else {
			wheel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each cached name becomes resource root + "files/attach/" + date + "/" + id + "/" + name; for
	 * example, date D, id X and name a.jpg give ".../files/attach/D/X/a.jpg". A null result from
	 * the database yields an empty array, not null.
	 */
	private String[] getLocalImages(String type) {
		String dateString = GeneralUtil.getDateFromId(id);
		String addURL = Config.YOUR_SERVER_URL_TO_RESOURCES + "files/attach/"+ dateString + "/"+ id + "/";
		ArrayList<String> listOfImageFilesNamesFromServer = GeneralDBHandler.getImageItems(id, "attach");
		ArrayList<String> listOfImageURL=new ArrayList<String>();
		String[] stockArr = null;
		if(listOfImageFilesNamesFromServer != null) {
			for (int i=0;i<listOfImageFilesNamesFromServer.size();i++){
				listOfImageURL.add(addURL+listOfImageFilesNamesFromServer.get(i));
			}
		}
		// Keeps the raw names, possibly null, so onPostExecute can tell which server names are
		// new.
		listOfImageFilesFromLocal = listOfImageFilesNamesFromServer;
		stockArr = new String[listOfImageURL.size()];
		stockArr = listOfImageURL.toArray(stockArr);
		return stockArr;
	}
	
	/**
	 * Does network I/O, so it runs on DownloadImageTask's background thread. It returns null when
	 * the request or parsing fails before the list is built, which tells onPostExecute to keep the
	 * current array.
	 */
	public String[] getImageURLArrayForGallery(String type, String id) {
		
		ArrayList<String> listOfImageFilesFromServer = null;
		String[] stockArr = null;
		String dateString = GeneralUtil.getDateFromId(id);
		String addURL = null;
		if(type != null && type.equals("attach")) {
			addURL = Config.YOUR_SERVER_URL_TO_RESOURCES + "files/attach/"+ dateString + "/"+ id + "/";
		} else {
			addURL = Config.YOUR_SERVER_URL_TO_RESOURCES + "files/gallery/"+ dateString + "/"+ id + "/";
		}
		// Offline path: rebuilds URLs from the cached names without touching the network or the
		// cache.
		if(!aController.isConnectingToInternet()) {
			ArrayList<String> listOfImageFilesNamesFromServer = GeneralDBHandler.getImageItems(id, "attach");
			ArrayList<String> listOfImageURL=new ArrayList<String>();
			if(listOfImageFilesNamesFromServer != null) {
				for (int i=0;i<listOfImageFilesNamesFromServer.size();i++){
					listOfImageURL.add(addURL+listOfImageFilesNamesFromServer.get(i));
				}
			}
	        stockArr = new String[listOfImageURL.size()];
	        stockArr = listOfImageURL.toArray(stockArr);
	        return stockArr;
		} else {
			IOFromServer fromServer = new IOFromServer(aController);
			Map<String,String> eventMap = new HashMap<String,String>();
			eventMap.put("inviteId", id);
			String userPHP = null;
			if(type != null && type.equals("attach")) {
				userPHP = "downloadFromAttach.php";
			} else {
				userPHP = "downloadFromGallery.php";
			}
			HttpResponse httpResponse = fromServer.postAndHandleExceptions(userPHP, eventMap);
			ArrayList<String> listOfImageFileNames = null;
			// Only a non-null response with status 200 is parsed; any other outcome leaves both
			// lists null.
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
	            try {
	            	String bufstring = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
        			
        			// If this parse throws, the lists below are never created, so the method
        			// returns null and the cache is left unchanged.
        			JSONArray arr = new JSONArray(bufstring);
        			listOfImageFilesFromServer = new ArrayList<String>();
        			listOfImageFileNames = new ArrayList<String>();
                	// Entries start at index 2; for example, a five-element array yields three
                	// images, from indices 2, 3 and 4.
                	for (int i=0;i<arr.length();i++){
                		// the first two entries of the listing are skipped
                		if(i==0 || i==1) {
                			continue;
                		}
                		// The local list, which shadows the field of the same name, holds full
                		// URLs for the adapter, while the field gets only the bare names.
                		listOfImageFilesFromServer.add(addURL+arr.get(i).toString());
                		listOfImageFileNames.add(arr.get(i).toString());
                	}
                	this.listOfImageFilesFromServer = listOfImageFileNames;
                	
                }catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 
			if(listOfImageFilesFromServer != null) {
	        	stockArr = new String[listOfImageFilesFromServer.size()];
		        stockArr = listOfImageFilesFromServer.toArray(stockArr);
	        }
	        // The cache is replaced only after a successful parse; an empty listing clears it.
	        if(listOfImageFileNames != null) {
	        	GeneralDBHandler.deleteImageItems(id, "attach");
				GeneralDBHandler.addImageItems(id, "attach", listOfImageFileNames);
	        }
		}
		return stockArr;
	}
	
	private class DownloadImageTask extends AsyncTask<String, Void, String[]>{

		public DownloadImageTask() {
			
		}

		@Override
		protected String[] doInBackground(String... urls) {
			// The new array is handed to onPostExecute, which swaps it in on the main thread where
			// the adapter reads it; a failed refresh keeps the local list.
			return getImageURLArrayForGallery("attach", id);
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A null result keeps the array that is already shown.
			if(result != null) {
				imageUrls = result;
				adapter.notifyDataSetChanged();
			}
			try {
				// After removeAll, the field holds only names that were not cached before, so a
				// non-empty list means new images arrived.
				if(listOfImageFilesFromLocal != null && listOfImageFilesFromServer != null) {
					listOfImageFilesFromServer.removeAll(listOfImageFilesFromLocal);
				}
				if(listOfImageFilesFromServer != null && listOfImageFilesFromServer.size() > 0) {
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
					noImage.setVisibility(View.INVISIBLE);
				} else if(imageUrls.length == 0) {
					noImage.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
			}
			// The spinner is hidden in every case, including after the exception above.
			wheel.setVisibility(View.GONE);
		}
	}

	class ItemAdapter extends BaseAdapter {


		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			// A null array counts as an empty list.
			if(imageUrls!=null && imageUrls.length!=0) {
				return imageUrls.length;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Rows are identified by position alone; the adapter stores no per-row objects.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			if (convertView == null) {
				view = getActivity().getLayoutInflater().inflate(R.layout.item_list_image, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.image);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// A recycled row's ImageView is reused; the loader shows the placeholder from options
			// until the new URL loads.
			imageLoader.displayImage(imageUrls[position], holder.image, options, animateFirstListener);
			return view;
		}
	}

	/**
	 * Caches the row's ImageView in the view tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		ImageView image;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every list in the process and can be updated
		 * from loader callback threads; entries are never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades an image in over 500 ms only the first time its URI loads in this process;
				// later loads show it at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
