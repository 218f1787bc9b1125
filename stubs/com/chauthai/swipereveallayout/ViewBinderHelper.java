/* Stand-in for com.chauthai.swipereveallayout's ViewBinderHelper (not served here): keeps, per
   row key, whether a recycled SwipeRevealLayout is open, and can keep only one row open. */
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    /** Ties a (recycled) row to key and shows it as that key's row was last left. */
    public void bind(SwipeRevealLayout layout, final String key) {
        layouts.values().remove(layout);
        layouts.put(key, layout);
        layout.setDragStateChangeListener(new SwipeRevealLayout.DragStateChangeListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout view, boolean open) {
                openStates.put(key, open);
                if (open && openOnlyOne) {
                    for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
                        if (!entry.getKey().equals(key) && entry.getValue().isOpened()) {
                            entry.getValue().close(true);
                        }
                    }
                }
            }
        });
        Boolean open = openStates.get(key);
        if (open != null && open) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /** Closes the row of key, animated, if it is on screen; otherwise it is shown closed when bound. */
    public void closeLayout(String key) {
        openStates.put(key, false);
        SwipeRevealLayout layout = layouts.get(key);
        if (layout != null) {
            layout.close(true);
        }
    }
}
