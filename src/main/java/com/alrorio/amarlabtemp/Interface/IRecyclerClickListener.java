/*
 * Callback for a list item tap, receiving the tapped view and its position.
 */
package com.alrorio.amarlabtemp.Interface;

import android.view.View;

public interface IRecyclerClickListener {
    void onItemClickListener(View view,int pos);
}
