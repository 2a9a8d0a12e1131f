/*
 * Builds a grid of single-line text cells inside a vertical scroll view from a list of Row objects
 * holding Cell text and color. fillTable sizes every cell from the screen width and the cell count
 * of the first row, stacks one horizontal layout per row, and adds the result to this view. reset
 * removes it again; each fillTable call adds another scroll view, so reset should come before
 * refilling.
 */
package com.fenvarix.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybetor.models.dashboard.DashboardGraphData;
import com.fenvarix.R;

import java.util.ArrayList;
import java.util.List;

public class TextTableView extends LinearLayout {

    public TextTableView(Context context) {
        super(context);
        init(context);
    }

    public TextTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    int defaultTextColor = R.color.main_color;
    int defaultFontSize = 12;
    int defaultTextPadding = 10;

    /**
     * Display width in pixels, read once at construction and used for cell widths.
     */
    int screenWidth = 0;

    private void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setPadding(2, 0, 2, 2);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    private LinearLayout createTableRow() {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams arams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(arams);
        return rowLayout;
    }

    private TextView createTextView(String text, int textColor, int width) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setSingleLine(true);
        textView.setTextColor(textColor);
        // Each cell is a fixed 60 pixels tall with a 1 pixel margin on every side, so the table's
        // inverse_color background shows through as grid lines between the main_color cells.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 60);
        params.setMargins(1, 1, 1, 1);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.color.main_color);
        return textView;
    }

    public void reset() {
        removeAllViews();
    }

    public void fillTable(List<Row> rows) {
        // An empty list adds nothing.
        if (rows.size() > 0) {

            ScrollView scrollView = new ScrollView(getContext());
            LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            scrollView.setLayoutParams(scrollViewParams);

            LinearLayout tableLayout = new LinearLayout(getContext());
            tableLayout.setOrientation(LinearLayout.VERTICAL);
            tableLayout.setBackgroundResource(R.color.inverse_color);

            LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            tableLayout.setLayoutParams(mainParams);

            // Example: a 1080 pixel screen with four cells in the first row gives 270, then 267.
            // Every row uses this width, so a row with more cells than the first can run past the
            // screen. The screenWidth / 4 fallback applies only when the first row has more cells
            // than the screen has pixels.
            int cellWidth = screenWidth / rows.get(0).cells.size();
            if (cellWidth == 0)
                cellWidth = screenWidth / 4;
            cellWidth = cellWidth - 3;

            for (Row row : rows) {
                LinearLayout tableRow = createTableRow();
                for (Cell cellText : row.cells) {
                    int textColor = cellText.textColor;
                    // textColor is first treated as a color resource id; when it is not one,
                    // getColor throws Resources.NotFoundException, which is caught, and the stored
                    // value is then used directly as a color.
                    try {
                        textColor = getContext().getResources().getColor(cellText.textColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tableRow.addView(createTextView(cellText.text, textColor, cellWidth));
                }
                tableLayout.addView(tableRow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            scrollView.addView(tableLayout);
            addView(scrollView);
        }
    }

    public static class Row {
        /**
         * Cells keep insertion order, which is their left-to-right order in the row.
         */
        List<Cell> cells = new ArrayList<>();

        public void add(Cell cell) {
            cells.add(cell);
        }
    }

    public static class Cell {
        String text;
        /**
         * A color resource id, not a color value; fillTable resolves it.
         */
        int textColor = R.color.inverse_color;

        public Cell(String text) {
            this.text = text;
        }

        public Cell(String text, int textColor) {
            this.text = text;
            this.textColor = textColor;
        }
    }

    /**
     * Builds a header row and one row per month. With a last value of 1500 and a current value of
     * 1600, the change is 100 / 1500 * 100, about 6.67, and the cell is graph_green; a current
     * value not above the last gives graph_red.
     */
    private void testData() {
        List<DashboardGraphData> graphDataList = new ArrayList<DashboardGraphData>();
        String months[] = {"Jan", "Feb", "Mar", "April", "May", "June", "July", "August", "September", "October", "Nov", "Dec"};
        for (int month = 0; month < months.length; month++) {
            DashboardGraphData data = new DashboardGraphData(months[month], "1500", "1600");
            graphDataList.add(data);
        }
        List<Row> rows = new ArrayList<>();
        Row row = new Row();
        row.add(new Cell(""));
        row.add(new Cell("2015"));
        row.add(new Cell("2016"));
        row.add(new Cell("↑↓"));
        rows.add(row);

        for (int i = 0; i < graphDataList.size(); i++) {
            DashboardGraphData graphData = graphDataList.get(i);
            row = new Row();
            row.add(new Cell(graphData.getKey()));
            double lastValue = graphData.getLastValue();
            double currentValue = graphData.getCurrentValue();
            row.add(new Cell(String.valueOf(lastValue)));
            row.add(new Cell(String.valueOf(currentValue)));
            int textColor = currentValue > lastValue ? getResources().getColor(R.color.graph_green) : getResources().getColor(R.color.graph_red);
            double percentage = (currentValue - lastValue) / lastValue * 100;
            row.add(new TextTableView.Cell(String.valueOf(percentage) + "%", textColor));
            rows.add(row);
        }
        fillTable(rows);
    }
}
