/*
 * Lists the salon's active training videos with search and reload, and opens a tapped video's
 * address in a browser. getTrainingVideos fetches the videos for the current salon, drops inactive
 * ones, stores the rest as the shown list and attaches a search filter over it. Search results
 * replace the shown list, so a tap's position refers to the list on screen.
 */
package com.fenvarix.ui.screens.salon.trainings;

import android.net.Uri;
import android.os.Bundle;

import com.cybetor.base.BaseListAdapter;
import com.cybetor.base.BaseListSearchActivity;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.models.training.TrainingVideosResponse;
import com.cybetor.models.training.Video;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class TrainingVideosActivity extends BaseListSearchActivity {

    /**
     * Videos currently shown; onItemClick indexes into this list by row position.
     */
    List<Video> videos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_videos);
        setTitle(R.string.training_videos);
        showBackArrow();
        getTrainingVideos();
        setEnableReloadMenu(true);
    }

    @Override
    protected void reload() {
        getTrainingVideos();
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    protected BaseListAdapter newAdapter() {
        return new TrainingVideosAdapter(videos);
    }

    @Override
    protected void onItemClick(int position, Object selectedObject) {
        // The stored url is percent-decoded as UTF-8, so "a%2Fb" becomes "a/b". If decoding fails,
        // the url stays empty and nothing is opened.
        String url = "";
        try {
            url = URLDecoder.decode(videos.get(position).url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (!url.isEmpty()){
            openBrowser(Uri.parse(url));
        }
    }

    private void getTrainingVideos(){
        RequestManager requestManager = new RequestManager(this);
        requestManager.getTrainingVideos(new BaseRequest(UserManager.getMySalon().salonId),
                new OnResponse<TrainingVideosResponse>() {
                    @Override
                    public void onResponse(TrainingVideosResponse response) {
                        // Nothing is shown when the response has no valid video list, as judged by
                        // Utils.isValid.
                        if (Utils.isValid(response.videos)){
                            // Inactive videos are removed before the list is stored, so search
                            // sees only active ones.
                            setAdapter(filterVideos(response.videos));
                            enableSearch();
                        }
                    }

                });
    }

    private void enableSearch(){
        setUpSearchView(new TrainingVideosSearchFilter(videos) {
            @Override
            public void publishResults(List<Video> filteredValues) {
                TrainingVideosActivity.this.setAdapter(filteredValues);
            }
        });
    }

   private void setAdapter(List<Video> videos){
       this.videos = videos;
        setAdapter();
    }

    private List<Video> filterVideos(List<Video> videos){
        List<Video> results = new ArrayList<>();
        for (Video video : videos){
            if (video.isActive()){
                results.add(video);
            }
        }
        return results;
    }
}
