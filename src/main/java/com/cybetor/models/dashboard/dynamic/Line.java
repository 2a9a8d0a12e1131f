/*
 * List item that holds one line of text and reports the LINE item type.
 */
package com.cybetor.models.dashboard.dynamic;

import com.cybetor.utils.Item;

public class Line implements Item
{
    public Line(String text)
    {
        this.text = text;
    }

    public String text;
    @Override
    public int getItemType()
    {
        return LINE;
    }
}
