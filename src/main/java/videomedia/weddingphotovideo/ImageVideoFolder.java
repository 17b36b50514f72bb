/*
 * Lists every entry of the Wedding_Photo_video_Riseup folder under external storage as a grid, one
 * cell per file with a Glide preview, its name, and share and delete buttons. onCreate reads the
 * folder once into two parallel lists: imageNames holds bare names and filePaths holds full paths.
 * ImageAdapter counts cells from filePaths but rebuilds each cell's path from storagePath plus the
 * name at the same position. Tapping a cell opens Last_VideoView on that path. Deleting removes
 * the file and that position from both lists, which must stay the same length.
 */
package videomedia.weddingphotovideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

import videoplayer.Last_VideoView;

public class ImageVideoFolder extends Activity {
	
	String storagePath;
	File folder;
	String entryNames[];
	File[] listedFiles,files;
	Context context;
	ImageView backImage;
	String pendingPath=null;
	GridView gridView;
	ImageAdapter adapter;
	private ImageView backButton;
	/**
	 * Static, so it is shared across instances. It is reset to false on every onCreate and set to
	 * true when a cell opens the player.
	 */
	public static boolean videoOpened;
	/**
	 * Bare file names in the order listFiles returned them. The adapter and the delete dialog read
	 * from this list by grid position.
	 */
	ArrayList<String> imageNames=new ArrayList<String>();
	/**
	 * Full paths of the same entries. This is the adapter's backing list, so its size is the
	 * grid's cell count.
	 */
	ArrayList<String> filePaths = new ArrayList<String>();
	private LinearLayout adViewerLayout;
	  @Override
	  @SuppressLint("ShowToast")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		adViewerLayout=(LinearLayout)findViewById(R.id.adviewer);
		// The ad strip is shown and an ad requested only when a network is active or connecting.
		// Otherwise the strip is GONE and takes no space.
		if (isNetworkAvailable()) {
			adViewerLayout.setVisibility(View.VISIBLE);
			NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView1);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adViewerLayout.setVisibility(View.GONE);
		}
		backImage=(ImageView)findViewById(R.id.back);
		gridView = (GridView)findViewById(R.id.gridView1);
		videoOpened=false;
		 storagePath=  Environment.getExternalStorageDirectory().toString();
	
			backButton=(ImageView)findViewById(R.id.back);
			
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ImageVideoFolder.this.finish();				
				}
			});
					// The folder is not created here. When it is absent, listFiles below returns
					// null.
					folder = new File(storagePath+"/Wedding_Photo_video_Riseup");
					if (folder.length()==0) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.firstly_create), Toast.LENGTH_SHORT).show();
					}
					// If the folder is missing or is not a directory, files is null and
					// files.length throws. The catch logs this and both lists stay empty, so the
					// grid shows no cells.
					files = folder.listFiles();
					try {
						// An existing but empty folder gives a zero-length array, and the toast is
						// shown instead.
						if (files.length>0) {
							
							for(File f: files){
								imageNames.add(getFileName(f));
								
							}
							entryNames=folder.list();
							// Each path is taken at the same index i used for imageNames. The two
							// lists pair up as long as both listings come back in the same order.
							for(int i=0;i<=(files.length-1);i++){
							listedFiles=folder.listFiles();
							filePaths.add(listedFiles[i].toString());
							}
						} else {
						Toast.makeText(getBaseContext(), getResources().getString(R.string.firstly_create), Toast.LENGTH_SHORT).show();

						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					// filePaths is passed as the same list object, so removals made by the delete
					// dialog show up in getCount after notifyDataSetChanged.
					adapter = new ImageAdapter(this,
							filePaths);
					gridView.setAdapter(adapter);
				
	
	}
	/**
	 * Grid adapter over the shared filePaths list. getCount uses that list, while each cell reads
	 * its name from imageNames at the same position. Every cell gets fresh listeners that capture
	 * its position.
	 */
	public class ImageAdapter extends BaseAdapter {

		 ArrayList<String> fileList;
		Bitmap thumbnail;
		BitmapFactory.Options options;

		public ImageAdapter(ImageVideoFolder context,
				ArrayList<String> filePath) {
			fileList = filePath;
			// Sets the outer activity's context field, which Glide and the delete dialog use
			// later.
			ImageVideoFolder.this.context = context;
			options = new BitmapFactory.Options();
			options.inSampleSize = 5;
		}

		@Override
		public int getCount() {
			return fileList.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are identified only by their index, so callers get the position back rather
			// than a path.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// A new row is inflated on every call and convertView is ignored, so each bind also
			// builds new listeners.
			View row = inflater.inflate(R.layout.inflate, parent, false);
			ImageView  shareImageView=(ImageView)row.findViewById(R.id.imgShare);
			ImageView myImage = (ImageView) row
					.findViewById(R.id.myImage);
			
			ImageView deleteImage=(ImageView) row.findViewById(R.id.delete);
			shareImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				// The path is rebuilt from the folder and the name rather than taken from
				// filePaths. For example, the name clip.mp4 gives
				// storagePath/Wedding_Photo_video_Riseup/clip.mp4.
				String path=storagePath+"/Wedding_Photo_video_Riseup/"+imageNames.get(position);		
				shareVideo("Wedding Photo Video Maker",path );	
				}
			});
		
			Glide.with(ImageVideoFolder.this.context)
			.load(storagePath+"/Wedding_Photo_video_Riseup/"+imageNames.get(position))
			.into(myImage);

			TextView text = (TextView) row.findViewById(R.id.textslide);
			text.setText(imageNames.get(position));
			
			thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.play2);
			row.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The flag is set before the player starts. The path and the value 2 travel as
					// extras for Last_VideoView to read.
					videoOpened=true;
					Log.i("ffihidsi", "fjfjfjf");
					String path=storagePath+"/Wedding_Photo_video_Riseup/"+imageNames.get(position);
					
					Intent intent = new Intent(getApplicationContext(), Last_VideoView.class);
					intent.putExtra("file_dir", path);
					intent.putExtra("value", 2);
					startActivity(intent);
					
				}
			});
			

		deleteImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			// The position captured for this row decides which file and which list entries the
			// dialog removes.
			showDeleteDialog(context,getResources().getString(R.string.deleted), position);
				}

				
			});
		
			
			return row;

		}
	}
	  public String getFileName(File fName) {
	        return fName.getName();
	    }
	  /**
	   * OK deletes the file if it exists and swallows any exception. It then drops the position
	   * from both lists, also when the file was missing; a file that could not be deleted keeps
	   * its cell.
	   */
	  public void showDeleteDialog(final Context mContext,String message,final int position) {

		   final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		   dialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	try {
		    		File videoFile = new File(storagePath+"/Wedding_Photo_video_Riseup"+"/"+imageNames.get(position));
					 if (videoFile.exists()) {
					 if (!videoFile.delete()) {
						 Toast.makeText(getApplicationContext(), "not deleted", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 } else
				Toast.makeText(getApplicationContext(), "not exist", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
		    	// Removing the same index from both lists keeps them paired. notifyDataSetChanged
		    	// shrinks getCount, and invalidateViews rebuilds the visible rows so their
		    	// listeners capture the shifted positions. For example, after deleting position 1
		    	// of three, the old position 2 becomes 1.
		    	filePaths.remove(position);
		    	imageNames.remove(position);	
		    	adapter.notifyDataSetChanged();
		    	gridView.invalidateViews();

		    }
		   });
		   dialog.setButton2(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		     dialog.dismiss();
		    }
		   });

		 
		   dialog.setMessage(message);
		   dialog.show();
		  }
	  public void shareVideo(String title, String filePath) {


			// The scan registers the file with the media store. Its callback receives a Uri for
			// the file, and the send chooser is started only from there, once the scan has
			// completed.
			MediaScannerConnection.scanFile(ImageVideoFolder.this, new String[] {filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {

				@Override
				public void onScanCompleted(String path, Uri uri) {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("video/*");
					sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
					sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
				}

			});
			
		}
	  public boolean isNetworkAvailable() {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			// Returns true only when there is an active network that is connected or still
			// connecting. With no active network it returns false.
			return activeNetworkInfo != null
					&& activeNetworkInfo.isConnectedOrConnecting();
		}
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			ImageVideoFolder.this.finish();
		}
}
