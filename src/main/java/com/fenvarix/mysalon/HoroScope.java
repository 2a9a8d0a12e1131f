/*
 * Shows a spinner of the twelve zodiac signs, each row built from a name and an icon, and puts the
 * text fetched for the chosen sign into an editable field. The three arrays are matched by index:
 * the spinner position the user picks selects the row label, the icon and the feed address.
 * Selecting an item calls fetch, which hands the address to HandleXML, waits on its
 * parsingComplete flag and then copies its description into the field.
 */
package com.fenvarix.mysalon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvarix.BaseActivity;
import com.fenvarix.R;

@Deprecated
public class HoroScope extends BaseActivity {
    /**
     * Row labels in spinner order. getCount uses this length, so imageArray and urls must hold at
     * least as many entries, in the same order.
     */
    String[] horoscopeNames = {
            "Aries",
            "Taurus",
            "Gemini",
            "Cancer",
            "Leo",
            "Virgo",
            "Libra",
            "Scorpio",
            "sagittarius",
            "Capricorn",
            "Aquarius",
            "Pisces"
    };
    /**
     * Icon for each label at the same index, so entry 8 goes with the ninth name and the ninth
     * address.
     */
    int[] imageArray = {
            R.drawable.aries,
            R.drawable.taurus,
            R.drawable.gemini,
            R.drawable.cancer,
            R.drawable.leo,
            R.drawable.virgo,
            R.drawable.libra,
            R.drawable.scorpio,
            R.drawable.sagittarius,
            R.drawable.capricorn,
            R.drawable.aquarius,
            R.drawable.pisces,
    };
    HandleXML obj;
    EditText horoDescription;
    Spinner horoList;
    Context ctx;
    /**
     * Feed address for each sign, indexed by spinner position: entry 0 belongs to the first label
     * and entry 11 to the last.
     */
    String[] urls = {"http://feeds.feedburner.com/AstroSageAries?format=xml",
            "http://feeds.feedburner.com/AstroSageTaurus?format=xml",
            "http://feeds.feedburner.com/AstroSageGemini?format=xml",
            "http://feeds.feedburner.com/AstroSageCancer?format=xml",
            "http://feeds.feedburner.com/AstroSageLeo?format=xml",
            "http://feeds.feedburner.com/AstroSageVirgo?format=xml",
            "http://feeds.feedburner.com/AstroSageLibra?format=xml",
            "http://feeds.feedburner.com/AstroSageScorpio?format=xml",
            "http://feeds.feedburner.com/AstroSageSagittarius?format=xml",
            "http://feeds.feedburner.com/AstroSageCapricorn?format=xml",
            "http://feeds.feedburner.com/AstroSageAquarius?format=xml",
            "http://feeds.feedburner.com/AstroSagePisces?format=xml"};

    CustomSpinner cusomSpinner;

    @Override
    protected int getLayoutResource() {
        return R.layout.horoscope;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("Horoscope");
        ctx = this;
        horoDescription = (EditText) findViewById(R.id.horo_description);
        horoList = (Spinner) findViewById(R.id.horo_spinner);
        cusomSpinner = new CustomSpinner(ctx);
        horoList.setAdapter(cusomSpinner);
        horoList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                // position comes from the adapter, whose count is horoscopeNames.length, so it
                // stays inside urls only while the arrays keep equal lengths.
                fetch(urls[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Builds a new HandleXML for the given address on every call and starts its fetch. It then
     * runs an empty loop until parsingComplete becomes false, and only after that reads
     * getDescription, so the field shows whatever the handler holds at that moment.
     */
    public void fetch(String x) {
        obj = new HandleXML(x);
        obj.fetchXML();
        while (obj.parsingComplete) ;
        horoDescription.setText(obj.getDescription());
    }

    /**
     * Adapter whose items are only positions. Both the label and the icon are looked up in the
     * outer arrays by that position.
     */
    class CustomSpinner extends BaseAdapter {
        LayoutInflater li;
        TextView name;
        ImageView image;

        public CustomSpinner(Context ctxt) {
            li = LayoutInflater.from(ctxt);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return horoscopeNames.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a data object.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not reused. The name and
            // image fields only point at the most recent row.
            View vw = li.inflate(R.layout.horoscope_listitem, null);
            name = (TextView) vw.findViewById(R.id.horo_name);
            image = (ImageView) vw.findViewById(R.id.horo_icon);
            name.setText(horoscopeNames[position]);
            image.setImageResource(imageArray[position]);
            return vw;
        }

    }


}
