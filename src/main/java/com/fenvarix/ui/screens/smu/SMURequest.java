/*
 * Builds the multipart upload request for one social media post: the salon, stylist, module id and
 * description become JSON, media metadata is added to it, and the file is attached under the part
 * name media.
 */
package com.fenvarix.ui.screens.smu;

import com.cybetor.models.requests.BaseRequest;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.utils.FileUtils;
import com.google.gson.annotations.SerializedName;
import com.network.Request;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SMURequest extends BaseRequest {
    /**
     * Module the post belongs to; Gson writes it under the key module_id.
     */
    @SerializedName("module_id")
    String moduleId;

    @SerializedName("description")
    String description;

    public SMURequest(String salonId, String stylistId, String moduleId, String description) {
        super(salonId, stylistId);
        this.moduleId = moduleId;
        this.description = description;
    }

    /**
     * Adds name, fileName, mimeType and is_image_video (1 for video, 0 for image) to the JSON; the
     * video check runs first, and a file matching neither check gets no mimeType or flag.
     */
    public Request toRequest(String url, File imageOrVideo) {
        JSONObject jsonObject = toJson();
        try {
            jsonObject.put("name", "media");
            jsonObject.put("fileName", FileUtils.getFileName(imageOrVideo.getAbsolutePath()));
            if (FileUtils.isVideo(imageOrVideo.getAbsolutePath())) {
                jsonObject.put("mimeType", "video/mp4");
                jsonObject.put("is_image_video", 1);
            } else if (FileUtils.isImage(imageOrVideo.getAbsolutePath())) {
                jsonObject.put("mimeType", "image/jpg");
                jsonObject.put("is_image_video", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Request.postFileUpload(url, "media", imageOrVideo, jsonObject);
    }

    public JSONObject toJson() {
        // On JSONException the trace is printed and null is returned.
        JSONObject object = null;

        try {
            object = new JSONObject(ParseManager.toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
