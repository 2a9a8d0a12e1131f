/*
 * Lists the stored staff member's notes under two tabs: notes linked to a client and personal
 * notes. GetMyNotesList fetches every note on create and again after the editor returns RESULT_OK.
 * It splits the notes by slc_id length into client_noteList and personal_noteList.
 * adapter_noteList only ever points at one of those lists, chosen by isClient, and NoteAdapter
 * reads it for the count and the rows. Tapping a row or "+ Add" opens AddEditNoteActivity with
 * request code 234.
 */
package com.fenvarix.ui.screens.notes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cybetor.ui.components.CircleImageView;
import com.cybetor.utils.Globals;
import com.cybetor.utils.TimeUtils;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.cache.ImageLoader;
import com.fenvarix.notes.NoteObj;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesActivity extends BaseActivity {
	ArrayList<NoteObj> client_noteList;
	ArrayList<NoteObj> personal_noteList;
	/**
	 * After a tab change or a fetch this is an alias of one of the two lists, not a copy. Clearing
	 * those lists in onPostExecute therefore empties what the adapter shows straight away.
	 */
	ArrayList<NoteObj> adapter_noteList;
	Context ctx;
	ListView noteListView;
	TextView addBtn;
	ImageLoader imageLoader;
	NoteAdapter adapter;
	SegmentedGroup segmentedGroup;
	/**
	 * Holds the selected tab. It picks which list the adapter shows after every fetch and is
	 * passed to AddEditNoteActivity as "fromAppt".
	 */
	boolean isClient=true;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx=this;

		setActionBarTitle("Notes");
		setRightSideElement(2);
		addBtn =getTextView();
		addBtn.setText("+ Add");
		personal_noteList=new ArrayList<NoteObj>();
		client_noteList=new ArrayList<NoteObj>();
		adapter_noteList=new ArrayList<NoteObj>();
		imageLoader=new ImageLoader(ctx);

		noteListView=(ListView)findViewById(R.id.notelistview);
		adapter= new NoteAdapter(ctx);
		noteListView.setAdapter(adapter);
		segmentedGroup=(SegmentedGroup)findViewById(R.id.segmentedcontrol_notes);

		// ARGB values: opaque black for the tint and opaque white for the checked text.
		segmentedGroup.setTintColor(0xFF000000, 0xFFFFFFFF);
		segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Only the two segment ids are handled, and any other id leaves the current list
				// in place. Each case also sets isClient, so the next fetch keeps showing the same
				// tab.
				switch (i) {
					case R.id.seg_client:
						isClient=true;
						adapter_noteList=client_noteList;
						adapter.notifyDataSetChanged();
						break;
					case R.id.seg_personal:
						isClient=false;
						adapter_noteList=personal_noteList;
						adapter.notifyDataSetChanged();
						break;

				}
			}
		});
		

		noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// position indexes adapter_noteList, which matches the rows shown because getCount
				// and getView read the same list.
				Intent i=new Intent(NotesActivity.this, AddEditNoteActivity.class);
				i.putExtra("note_title", adapter_noteList.get(position).getNote_name());
				i.putExtra("note_desc", adapter_noteList.get(position).getNote_desc());
				i.putExtra("status", "update");

				// showSelectClient and fromAppt both carry the value of isClient.
				if(isClient){
					i.putExtra("showSelectClient", true);
				}
				else
				{
					i.putExtra("showSelectClient", false);
				}
				i.putExtra("note_image", adapter_noteList.get(position).getNote_image());
				i.putExtra("fromAppt", isClient);
				i.putExtra("note_id", adapter_noteList.get(position).getNote_id());
				i.putExtra("client_name", adapter_noteList.get(position).getClient_name());
				i.putExtra("client_id", adapter_noteList.get(position).getClient_id());
				i.putExtra("slc_id",adapter_noteList.get(position).getSlc_id());
				// Request code 234 is what onActivityResult checks before it fetches again.
				startActivityForResult(i, 234);

			}
		});

		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For a new note, status is "" where an edit sends "update". The note fields and
				// ids are blank, and note_id and client_name are not sent at all.
				Intent i=new Intent(NotesActivity.this, AddEditNoteActivity.class);
				i.putExtra("note_title", "");
				i.putExtra("note_desc", "");
				i.putExtra("status", "");

				i.putExtra("note_image", "");
				i.putExtra("fromAppt", isClient);
				if(isClient){
					i.putExtra("showSelectClient", true);
				}
				else
				{
					i.putExtra("showSelectClient", false);
				}
				i.putExtra("client_id","" );
				i.putExtra("slc_id",
						"");
				startActivityForResult(i, 234);
				
			}
		});
		
		new GetMyNotesList().execute();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.notelist;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request 234 triggers a refetch; a cancelled return keeps the
        // current lists.
        if(resultCode==RESULT_OK && requestCode==234){
            new GetMyNotesList().execute();
        }
    }

    /**
     * Reads the outer adapter_noteList field on every call, so reassigning that field and then
     * calling notifyDataSetChanged is enough to switch what is shown.
     */
    class NoteAdapter extends BaseAdapter {
		LayoutInflater li;
		ImageView noteImage,imageViewLocation;
		TextView noteTitle, noteDesc, noteclientName,textViewDayDate,textViewDayName,textViewLocation,textViewMonth;
		
		NoteAdapter(Context c){
			li=LayoutInflater.from(c);
		}
		
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return adapter_noteList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is never reused, so the view
			// fields below only point at the last row built.
			View row=li.inflate(R.layout.note_item, null);
			noteImage=(CircleImageView)row.findViewById(R.id.note_pic);
			noteTitle=(TextView)row.findViewById(R.id.note_title);
			noteDesc=(TextView)row.findViewById(R.id.note_desc);
			noteclientName=(TextView)row.findViewById(R.id.client_name);
			textViewDayDate=(TextView)row.findViewById(R.id.note_date);
			textViewDayName=(TextView)row.findViewById(R.id.textViewNoteDayName);
			textViewLocation=(TextView)row.findViewById(R.id.textViewLocation);
			textViewMonth=(TextView)row.findViewById(R.id.textViewNoteMonth);
			imageViewLocation=(ImageView)row.findViewById(R.id.imageViewLocation);
			NoteObj note=adapter_noteList.get(position);
			// An image is loaded only for a non-empty path; otherwise the picture set in the
			// layout stays.
			if(adapter_noteList.get(position).getNote_image().length()>0){
				imageLoader.DisplayImage(adapter_noteList.get(position).getNote_image(), noteImage);
			}
			noteTitle.setText(note.getNote_name());
			noteDesc.setText(adapter_noteList.get(position).getNote_desc());
			// If the date does not parse as yyyy-MM-dd, the empty catch leaves the day, month and
			// location as they are in the layout. Location is set after the date, so a bad date
			// also leaves it unset.
			try {
                TimeUtils.FormattedDate formattedDate = TimeUtils.parseDate(note.getNote_date(), "yyyy-MM-dd");
                textViewDayName.setText(formattedDate.dayName);
                textViewDayDate.setText(String.valueOf(formattedDate.day));
                textViewMonth.setText(formattedDate.month);
				textViewLocation.setText(note.getLocation());
				// An empty location hides the pin but keeps its space, because INVISIBLE is used
				// rather than GONE.
				imageViewLocation.setVisibility(note.getLocation().equals("")?View.INVISIBLE:View.VISIBLE);
            } catch (Exception e) {
            }

            return row;
		}
		
	}
	
	/**
	 * Fetches every note for the stored staff_id. It runs again after each successful return from
	 * AddEditNoteActivity.
	 */
	class GetMyNotesList extends AsyncTask<Void, Integer, String> {
		/**
		 * Created in onPreExecute and cancelled at the start of onPostExecute.
		 */
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd=Globals.createProgressDialog(ctx);
			pd.show();
			

		}

		@Override
		protected String doInBackground(Void... params) {
			// The staff_id from preferences is appended directly to STAFF_NOTE_LIST.
			String res=ServerMethod.getSourceCode(Globals.STAFF_NOTE_LIST+
					Globals.loadPreferences(ctx, "staff_id"));
            Globals.Log("note list res::::"+res);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			// Both lists are cleared before parsing, so a failed fetch leaves both tabs empty.
			personal_noteList.clear();
			client_noteList.clear();
			// This is a plain substring test: any reply containing "Note" is parsed, and any other
			// reply shows the error alert.
			if(result.contains("Note")){
				try {
					JSONArray jArray=new JSONObject(result).getJSONArray("Note");
					for (int i = 0; i < jArray.length(); i++) {
						NoteObj no=new NoteObj();
						no.setLocation(jArray.getJSONObject(i).getString("location"));
						no.setNote_id(jArray.getJSONObject(i).getString("note_id"));
						no.setNote_name(jArray.getJSONObject(i).getString("note_name"));
						no.setNote_date(jArray.getJSONObject(i).getString("date"));
						no.setNote_desc(jArray.getJSONObject(i).getString("note"));
						no.setNote_image(jArray.getJSONObject(i).getString("image"));
						no.setClient_id(jArray.getJSONObject(i).getString("client_id"));
						no.setSlc_id(jArray.getJSONObject(i).getString("slc_id"));
						no.setClient_name(jArray.getJSONObject(i).getString("client_name"));
						// notes linked to a client carry a real slc_id; the rest are personal
						if(jArray.getJSONObject(i).getString("slc_id").length()>2){
							client_noteList.add(no);
						}
						else{
							personal_noteList.add(no);
						}
						
					}
				} catch (JSONException e) {
					// Notes parsed before the failing entry stay in their lists, even though the
					// alert says none were found.
					e.printStackTrace();
					Globals.showAlert(ctx, "", "No notes found");
				}
			}
			else{
				Globals.showAlert(ctx, "Error", "Please try again Later");
			}
			// On the first fetch adapter_noteList is still the separate empty list made in
			// onCreate, so this step is what makes the fetched notes appear.
			if(isClient){
				adapter_noteList=client_noteList;
			}else{
				adapter_noteList=personal_noteList;
			}
			adapter.notifyDataSetChanged();
		}
	}
}
