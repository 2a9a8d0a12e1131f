/*
 * Binds one Document per row: an icon chosen from the decoded file URL's extension, or the file
 * itself loaded as an image, plus the title and the creation date, reformatted when it parses.
 */
package com.fenvarix.ui.screens.salon.documents;

import com.cybetor.base.BaseListAdapter;
import com.cybetor.models.documents.Document;
import com.cybetor.network.ImageUtils;
import com.cybetor.utils.TimeUtils;
import com.fenvarix.R;

import java.net.URLDecoder;
import java.util.List;

public class DocumentsAdapter extends BaseListAdapter<Document, DocumentsHolder> {


    public DocumentsAdapter(List<Document> itemList) {
        super(itemList);
    }

    @Override
    protected DocumentsHolder onCreateViewHolder(int viewType) {
        return new DocumentsHolder(inflate(R.layout.activity_documents_item));
    }

    @Override
    protected void onBindViewHolder(DocumentsHolder holder, int position, Document item) {

        // The placeholder is set first so a recycled row never keeps a previous icon, even if
        // decoding throws.
        holder.image.setImageResource(R.drawable.empty_photo);
        try {
            String url = URLDecoder.decode(item.getFile(), "UTF-8");
            // Extension tests are case-sensitive on the decoded URL, so "Report.PDF" misses every
            // icon branch and is loaded as an image.
            if (url.endsWith(".doc") || url.endsWith(".docx")) {
                holder.image.setImageResource(R.drawable.icon_doc);
            } else if (url.endsWith(".pdf")) {
                holder.image.setImageResource(R.drawable.icon_pdf);
            } else if (url.endsWith(".xlsx") || url.endsWith(".xlsm") || url.endsWith(".xltx") || url.endsWith(".xltm")) {
                holder.image.setImageResource(R.drawable.icon_excel);
            } else {
                // Anything else, including a URL with no extension, goes to ImageUtils with
                // empty_photo as its placeholder.
                ImageUtils.load(context, url, holder.image, R.drawable.empty_photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.textTitle.setText(item.getTitle());

        String date = item.getCreated();
        // If parsing against "yyyy-MM-dd" throws, the row shows the raw created string unchanged.
        try {
            TimeUtils.FormattedDate formattedDate = TimeUtils.parseDate(date, "yyyy-MM-dd");
            date = formattedDate.month + formattedDate.day + "," + formattedDate.year;
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.textDescription.setText(date);

    }
}
