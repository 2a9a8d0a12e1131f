/*
 * Shows a list of salon documents taken from the static `docs` list, which must be filled before
 * this activity starts. Typing in the search box narrows the list to entries whose title begins
 * with the typed text, ignoring case. The text watcher swaps which list `docs` points to, and the
 * adapter reads `docs` on every call, so the two share that field as their only link. Tapping a
 * row URL-decodes the entry's file link and opens it with a view intent.
 */
package com.fenvarix.mysalon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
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

@Deprecated
public class SalonDocuments extends BaseActivity {

	DocsAdapter adapter;
	ListView docsListview;
	Context ctx;
	EditText docSearch;
	static ArrayList<MySalonObj> docs;
	ArrayList<MySalonObj> search_docs;
	ArrayList<MySalonObj> search_docs_s = new ArrayList<MySalonObj>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setActionBarTitle("Salon Documents");

		// Keeps a reference to the full list before any search replaces `docs`, so clearing the
		// search can restore it; this is a shared reference, not a copy.
		search_docs_s = docs;
		// Keeps the soft keyboard hidden when the screen opens, even though the search box is
		// present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		docsListview = (ListView) findViewById(R.id.salon_docslist);
		docSearch = (EditText) findViewById(R.id.doc_search);
		adapter = new DocsAdapter(ctx);
		docsListview.setAdapter(adapter);

		docSearch.addTextChangedListener(textWatcher);
	}

	/**
	 * Hands the URL to whichever app handles ACTION_VIEW for it; this method does not check the
	 * URL.
	 */
	void redirectWebUrls(String url) {
		Intent invokeBrowser = new Intent(Intent.ACTION_VIEW);
		invokeBrowser.setData(Uri.parse(url));
		startActivity(invokeBrowser);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.salon_documents;
	}

	// Filters the full document list by title prefix
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// A new list is built on each keystroke, so earlier results are never carried over.
			search_docs = new ArrayList<MySalonObj>();
			String searchString = docSearch.getText().toString().trim();
			int textLength = searchString.trim().length();
			for (int i = 0; i < search_docs_s.size(); i++) {
				String playerName = search_docs_s.get(i).getTitle();
				// Titles shorter than the query are skipped, which also keeps `substring` in
				// range; for query "inv", "Invoice" gives "Inv", which matches ignoring case,
				// while "In" is skipped.
				if (textLength <= playerName.length()) {
					if (searchString.equalsIgnoreCase(playerName.substring(0,
							textLength))) {
						search_docs.add(search_docs_s.get(i));
					}
				}
			}
			// A query that is empty or only spaces puts the full list back.
			if (textLength != 0)
				docs = search_docs;
			else
				docs = search_docs_s;
			// The adapter reads `docs` directly, so this call is what makes the list redraw with
			// the new contents.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	class DocsAdapter extends BaseAdapter {
		Context ct;

		public DocsAdapter(Context ctx) {
			this.ct = ctx;
			li = (LayoutInflater) ct
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(ct);
		}

		LayoutInflater li;
		ImageView file;
		TextView title, description;
		ImageLoader imageLoader;

		@Override
		public int getCount() {
			return docs.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the document; callers that need the item must index `docs`
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			// Inflates a new row on every call and ignores the recycled view, so the `file`,
			// `title` and `description` fields only ever hold the last row built.
			View view = li.inflate(R.layout.document_listitem, null);
			file = (ImageView) view.findViewById(R.id.file);
			title = (TextView) view.findViewById(R.id.title);
			description = (TextView) view.findViewById(R.id.desc);
			title.setText(docs.get(position).getTitle());
			description.setText(docs.get(position).getDescription());

			// If decoding fails, `result` stays empty and the image loader is still called with
			// it.
			String result = "";
			try {
				result = URLDecoder
						.decode(docs.get(position).getFile(), "UTF-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				ThrowableExtension.printStackTrace(e);
			}

			imageLoader.DisplayImage(result, file);
				
			// The link is decoded again at click time from `docs`, so it follows whatever list the
			// search last set.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String result = "";
					try {
						result = URLDecoder.decode(docs.get(position)
								.getFile(), "UTF-8");
					} catch (UnsupportedEncodingException | IllegalArgumentException e) {
						ThrowableExtension.printStackTrace(e);
					}
					// An empty result, from an empty link or a failed decode, opens nothing.
					if (result.length() != 0) {
						redirectWebUrls(result);
					}
				}
			});
			return view;
		}
	}
}
