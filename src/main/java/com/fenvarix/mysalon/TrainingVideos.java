/*
 * Shows training videos from the static `videos` list, which must be filled before the activity
 * starts. Each row shows the video title and a thumbnail fetched by the image loader from the
 * stored thumbnail address as given. Tapping a row URL-decodes the stored video URL and opens it
 * with a view intent, doing nothing if decoding leaves an empty string.
 */
package com.fenvarix.mysalon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.cache.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class TrainingVideos extends BaseActivity {

	VideosAdapter adapter;
	ListView videosListview;
	Context ctx;
	static ArrayList<MySalonObj> videos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setActionBarTitle("Training Videos");
		videosListview = (ListView) findViewById(R.id.trainingvideos);
		adapter = new VideosAdapter(ctx);
		videosListview.setAdapter(adapter);
	}

	/**
	 * Hands the URL to whichever app handles ACTION_VIEW for it.
	 */
	void redirectWebUrls(String url) {
		Intent invokeBrowser = new Intent(Intent.ACTION_VIEW);
		invokeBrowser.setData(Uri.parse(url));
		startActivity(invokeBrowser);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.training_videos;
	}

	class VideosAdapter extends BaseAdapter {
		Context ct;

		public VideosAdapter(Context c) {
			ct = c;
			li = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(ct);
		}

		LayoutInflater li;
		TextView title, desc;
		ImageView videoTumb;
		ImageLoader imageLoader;

		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the video; the item data is read from `videos` directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			// A new row is inflated on every call, so the `title` and `videoTumb` fields hold only
			// the last row built.
			View view = li.inflate(R.layout.trainingvideos_listitem, null);
			title = (TextView) view.findViewById(R.id.training_title);
			videoTumb = (ImageView) view.findViewById(R.id.video_thumb);

			// The decoded URL is used here only for logging; the click handler decodes it again.
			String result = "";
			try {
				result = URLDecoder.decode(videos.get(position).getYoutube_url(),
						"UTF-8");
				Log.v("TrainingVideos", "video url:" + result);
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				ThrowableExtension.printStackTrace(e);
			}

			title.setText(videos.get(position).getYoutube_title());
			// Unlike the video URL, the thumbnail address is passed without URL-decoding.
			imageLoader
					.DisplayImage(videos.get(position).getYoutube_thumb(), videoTumb);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String result = "";
					try {
						result = URLDecoder
								.decode(videos.get(position)
										.getYoutube_url(), "UTF-8");
					} catch (UnsupportedEncodingException | IllegalArgumentException e) {
						ThrowableExtension.printStackTrace(e);
					}
					// An empty result, from an empty URL or a failed decode, opens nothing.
					if (result.length() != 0) {
						redirectWebUrls(result);
					}
				}
			});
			return view;
		}
	}
}
