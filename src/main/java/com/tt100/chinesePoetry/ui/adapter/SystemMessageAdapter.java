/*
 * Adapter for a list of SystemMessage rows. The Controller annotation supplies the row layout and
 * an id format for its views, and each row is bound through a SystemMessageTagHolder.
 */
package com.tt100.chinesePoetry.ui.adapter;

import android.app.Activity;

import cn.shrek.base.annotation.Controller;
import cn.shrek.base.ui.ZWBaseAdapter;
import cn.shrek.base.ui.ZWHolderBo;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.SystemMessage;

import java.util.List;

@Controller(idFormat = "smli_?", layoutId = R.layout.system_message_listview_item)
public class SystemMessageAdapter extends ZWBaseAdapter<SystemMessage, SystemMessageAdapter.SystemMessageTagHolder>
{
    public SystemMessageAdapter(Activity ctx, List<SystemMessage> dataSource)
    {
        // Passes the holder class to the base so it can build a holder per row. The caller's list
        // is stored by reference as the base's dataSource.
        super(ctx, SystemMessageTagHolder.class);
        this.dataSource = dataSource;
    }

    @Override
    public void optView(SystemMessageTagHolder holder, SystemMessage source, int pos)
    {
    }

    public class SystemMessageTagHolder extends ZWHolderBo
    {

    }
}
