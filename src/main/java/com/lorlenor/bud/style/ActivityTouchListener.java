/*
 * Turns touches on the keyboard view into key presses and releases for several fingers at once.
 * Each event is walked pointer by pointer, and black tiles are looked up before white ones. A
 * pressed key gets its pressed background and pressed flag, and on its first press a key progress
 * of 1.0f; keyRegistry in the activity maps each pointer id to the key that finger holds. Down and
 * pointer-down press a key, move hands the press over when a finger slides, and up releases the
 * key and drops the finger's entry. Every key hit also sets the shared static running flag to
 * true.
 */
package com.lorlenor.bud.style;

import android.view.MotionEvent;
import android.view.View;

/**
 * Multi-touch keyboard: it presses, releases and slides between keys, and keyRegistry records the
 * key each pointer id is holding.
 */
public class ActivityTouchListener implements View.OnTouchListener {
    /**
     * Supplies the tile lookups, the background and progress setters and keyRegistry; the listener
     * holds no key state of its own.
     */
    final WaterfallActivitystep activity;

    public ActivityTouchListener(WaterfallActivitystep activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Up and pointer-down act only on the pointer at the action index, while down and move act
        // on each pointer the event carries.
        for (int i = 0; i < event.getPointerCount(); i++) {
            int pointerId = event.getPointerId(i);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The black tile is tried first, so a point that also lies on a white key goes
                    // to the black key; a point on neither key presses nothing and records
                    // nothing.
                    PianoImageView item = activity.findBlackTileAt(event.getX(i), event.getY(i));
                    if (item == null) {
                        PianoImageView whiteItem = activity.findWhiteTileAt(event.getX(i),
                                event.getY(i));
                        if (whiteItem != null) {
                            WaterfallActivitystep.running = true;
                            activity.setViewBackground(whiteItem,
                                    MyiApplication.pianoKeyWhitePressed);
                            // Progress is set only on the first press, so a second finger landing
                            // on a key already held does not restart it.
                            if (!whiteItem.isPressed())
                                activity.setKeyProgress(whiteItem.getId(), 1.0f);
                            whiteItem.setPressed(true);
                            // The key is stored by pointer id, which ties a finger to its key
                            // while other fingers lift.
                            activity.keyRegistry.put(pointerId, whiteItem);
                        }
                    } else {
                        WaterfallActivitystep.running = true;
                        activity.setViewBackground(item, MyiApplication.pianoKeyBlackPressed);
                        if (!item.isPressed())
                            activity.setKeyProgress(item.getId(), 1.0f);
                        item.setPressed(true);
                        activity.keyRegistry.put(pointerId, item);
                    }
                    break;

                // Only the lifting finger releases a key: the one under it, or the one it holds in
                // keyRegistry when it lifts off every key. Its keyRegistry entry is removed.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // getActionIndex gives the index of the pointer that lifted; for ACTION_UP,
                    // the last finger, it is 0.
                    if (i != event.getActionIndex())
                        continue;
                    item = activity.findBlackTileAt(event.getX(i), event.getY(i));
                    if (item == null) {
                        PianoImageView whiteItem = activity.findWhiteTileAt(event.getX(i),
                                event.getY(i));
                        if (whiteItem != null) {
                            WaterfallActivitystep.running = true;
                            activity.setViewBackground(whiteItem,
                                    MyiApplication.pianoKeyWhite);
                            whiteItem.setPressed(false);
                        } else if (activity.keyRegistry.get(pointerId) != null) {
                            PianoImageView recordedItem = activity.keyRegistry.get(pointerId);
                            WaterfallActivitystep.running = true;
                            activity.setViewBackground(recordedItem, recordedItem.scale == 2
                                    ? MyiApplication.pianoKeyBlack : MyiApplication.pianoKeyWhite);
                            recordedItem.setPressed(false);
                        }
                    } else {
                        WaterfallActivitystep.running = true;
                        activity.setViewBackground(item, MyiApplication.pianoKeyBlack);
                        item.setPressed(false);
                    }
                    // Removal runs in every branch, even when nothing was released, so a later
                    // finger that reuses this pointer id starts with no key.
                    activity.keyRegistry.remove(pointerId);
                    // continue, not break, skips the pressing block after the switch.
                    continue;

                // A finger still on its own key only has its pressed look set again, a finger on a
                // new key releases the old one and presses the new one, and a finger over no key
                // changes nothing, so its old key stays recorded for the up handler.
                case MotionEvent.ACTION_MOVE:
                    item = activity.findBlackTileAt(event.getX(i), event.getY(i));
                    if (item == null) {
                        PianoImageView whiteItem = activity.findWhiteTileAt(event.getX(i),
                                event.getY(i));
                        // The white key is pressed only while keyRegistry holds at least one
                        // entry, for any pointer; the black branch below has no such check.
                        if (whiteItem != null & activity.keyRegistry.size() > 0) {
                            WaterfallActivitystep.running = true;
                            boolean b1 = activity.keyRegistry.get(pointerId) != null;
                            // Example: pointer 0 holds the key with id 5 and slides onto id 7. Key
                            // 5 gets its scale's background back and is unpressed, then key 7 is
                            // pressed, gets progress 1.0f and replaces key 5 under pointer 0. When
                            // the ids match, only the pressed background is set again.
                            if (b1 && activity.keyRegistry.get(pointerId).getId() != whiteItem.getId()) {
                                // Scale 1 restores white and scale 2 black; a held key with any
                                // other scale keeps its pressed look and flag.
                                if (activity.keyRegistry.get(pointerId).scale == 1) {
                                    activity.setViewBackground((View) activity.keyRegistry.get(pointerId),
                                            MyiApplication.pianoKeyWhite);
                                    activity.keyRegistry.get(pointerId).setPressed(false);
                                } else if (activity.keyRegistry.get(pointerId).scale == 2) {
                                    activity.setViewBackground((View) activity.keyRegistry.get(pointerId),
                                            MyiApplication.pianoKeyBlack);
                                    activity.keyRegistry.get(pointerId).setPressed(false);
                                }
                            }
                            activity.setViewBackground(whiteItem,
                                    MyiApplication.pianoKeyWhitePressed);
                            if (!whiteItem.isPressed())
                                activity.setKeyProgress(whiteItem.getId(), 1.0f);
                            whiteItem.setPressed(true);
                            activity.keyRegistry.put(pointerId, whiteItem);
                        }
                    } else {
                        boolean b = (activity.keyRegistry.size() > 0) & (activity.keyRegistry.get(pointerId) != null);
                        if (b && activity.keyRegistry.get(pointerId).getId() != item.getId()) {
                            if (activity.keyRegistry.get(pointerId).scale == 1) {
                                activity.setViewBackground((View) activity.keyRegistry.get(pointerId),
                                        MyiApplication.pianoKeyWhite);
                                activity.keyRegistry.get(pointerId).setPressed(false);
                            } else if (activity.keyRegistry.get(pointerId).scale == 2) {
                                activity.setViewBackground((View) activity.keyRegistry.get(pointerId),
                                        MyiApplication.pianoKeyBlack);
                                activity.keyRegistry.get(pointerId).setPressed(false);
                            }
                        }
                        WaterfallActivitystep.running = true;
                        activity.setViewBackground(item, MyiApplication.pianoKeyBlackPressed);
                        if (!item.isPressed())
                            activity.setKeyProgress(item.getId(), 1.0f);
                        item.setPressed(true);
                        activity.keyRegistry.put(pointerId, item);
                    }
                    // Like the up case, continue skips the pressing block.
                    continue;

                // This falls out of the switch and only the block below handles it, which presses
                // the key under the finger that has just gone down.
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                default:
                    continue;
            }
            // Reached only for ACTION_DOWN and ACTION_POINTER_DOWN
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && i == event.getActionIndex()) {
                // Same steps as the down case: black before white, progress only on the first
                // press, then the key is stored under this pointer id.
                PianoImageView item = activity.findBlackTileAt(event.getX(i), event.getY(i));
                if (item == null) {
                    PianoImageView whiteItem = activity.findWhiteTileAt(event.getX(i),
                            event.getY(i));
                    if (whiteItem != null) {
                        WaterfallActivitystep.running = true;
                        activity.setViewBackground(whiteItem,
                                MyiApplication.pianoKeyWhitePressed);
                        if (!whiteItem.isPressed())
                            activity.setKeyProgress(whiteItem.getId(), 1.0f);
                        whiteItem.setPressed(true);
                        activity.keyRegistry.put(pointerId, whiteItem);
                    }
                } else {
                    WaterfallActivitystep.running = true;
                    activity.setViewBackground(item, MyiApplication.pianoKeyBlackPressed);
                    if (!item.isPressed())
                        activity.setKeyProgress(item.getId(), 1.0f);
                    item.setPressed(true);
                    activity.keyRegistry.put(pointerId, item);
                }
            }
        }
        // Returning true consumes the event, which Android requires after ACTION_DOWN for the view
        // to keep receiving the move and up events of the gesture.
        return true;
    }
}
