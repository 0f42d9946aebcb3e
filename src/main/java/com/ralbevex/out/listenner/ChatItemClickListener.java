/*
 * Callback that receives the int position of the clicked chat item.
 */
package com.ralbevex.out.listenner;

public interface ChatItemClickListener {
    void onItemClick(int position);
}
