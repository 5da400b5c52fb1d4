/*
 * Maps touches on the keyboard view to key presses and releases for several fingers at once. Each
 * event is walked pointer by pointer, with findBackKeyAt tried before findKeyAt. A hit key gets
 * its pressed background and pressed flag, a volume of 1.0f on its first press, and an entry in
 * the activity's keyStates under the finger's pointer id. Down and pointer-down press, move hands
 * the press over as a finger slides, and up releases the key and drops the entry. Every hit also
 * sets the static isPlaying flag to true.
 */
package com.lorlenor.bud.style;

import android.view.MotionEvent;
import android.view.View;

/**
 * Multi-touch keyboard: keyStates maps a pointer id to the key that finger last pressed.
 */
public class WaterfallhhTouchListener implements View.OnTouchListener {
    /**
     * Provides the key lookups, the background and volume setters and keyStates; the listener
     * keeps no key state of its own.
     */
    final Waterfallhh activity;

    public WaterfallhhTouchListener(Waterfallhh activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Up and pointer-down act only on the pointer at the action index; down and move act on
        // each pointer in the event.
        for (int i = 0; i < event.getPointerCount(); i++) {
            int pointerId = event.getPointerId(i);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // findBackKeyAt is checked first, so a point matched by both lookups goes to
                    // that key. findKeyAt runs only when the first lookup returns null, and a
                    // point on neither records nothing.
                    PianoImageView item = activity.findBackKeyAt(event.getX(i), event.getY(i));
                    if (item == null) {
                        PianoImageView whiteItem = activity.findKeyAt(event.getX(i),
                                event.getY(i));
                        if (whiteItem != null) {
                            Waterfallhh.isPlaying = true;
                            activity.setBackgroundCompat(whiteItem,
                                    MyiApplication.pianoKeyWhitePressed);
                            // The volume is set only when the key is not yet pressed, so a second
                            // finger on a held key does not reset it.
                            if (!whiteItem.isPressed())
                                activity.setTrackVolume(whiteItem.getId(), 1.0f);
                            whiteItem.setPressed(true);
                            // Stored by pointer id, which stays with the finger when others lift.
                            activity.keyStates.put(pointerId, whiteItem);
                        }
                    } else {
                        Waterfallhh.isPlaying = true;
                        activity.setBackgroundCompat(item, MyiApplication.pianoKeyBlackPressed);
                        if (!item.isPressed())
                            activity.setTrackVolume(item.getId(), 1.0f);
                        item.setPressed(true);
                        activity.keyStates.put(pointerId, item);
                    }
                    break;

                // Only the lifting finger releases a key: the one under it, or the one it holds in
                // keyStates when it lifts off every key. Its keyStates entry is removed.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // getActionIndex names the pointer that lifted; for ACTION_UP, the last
                    // finger, it is 0.
                    if (i != event.getActionIndex())
                        continue;
                    item = activity.findBackKeyAt(event.getX(i), event.getY(i));
                    if (item == null) {
                        PianoImageView whiteItem = activity.findKeyAt(event.getX(i),
                                event.getY(i));
                        if (whiteItem != null) {
                            Waterfallhh.isPlaying = true;
                            activity.setBackgroundCompat(whiteItem,
                                    MyiApplication.pianoKeyWhite);
                            whiteItem.setPressed(false);
                        } else if (activity.keyStates.get(pointerId) != null) {
                            PianoImageView recordedItem = activity.keyStates.get(pointerId);
                            Waterfallhh.isPlaying = true;
                            activity.setBackgroundCompat(recordedItem, recordedItem.scale == 2
                                    ? MyiApplication.pianoKeyBlack : MyiApplication.pianoKeyWhite);
                            recordedItem.setPressed(false);
                        }
                    } else {
                        Waterfallhh.isPlaying = true;
                        activity.setBackgroundCompat(item, MyiApplication.pianoKeyBlack);
                        item.setPressed(false);
                    }
                    // The entry is removed in every branch, so a new finger that reuses the
                    // pointer id starts with no key.
                    activity.keyStates.remove(pointerId);
                    // continue skips the pressing block after the switch.
                    continue;

                // A finger on its recorded key only has its pressed look set again, a finger on a
                // different key releases the old one and presses the new one, and a finger over no
                // key changes nothing, so its old entry stays for the up handler.
                case MotionEvent.ACTION_MOVE:
                    item = activity.findBackKeyAt(event.getX(i), event.getY(i));
                    if (item == null) {
                        PianoImageView whiteItem = activity.findKeyAt(event.getX(i),
                                event.getY(i));
                        // The key from findKeyAt is pressed only while keyStates has at least one
                        // entry for any pointer; the other branch has no such check.
                        if (whiteItem != null & activity.keyStates.size() > 0) {
                            Waterfallhh.isPlaying = true;
                            boolean b1 = activity.keyStates.get(pointerId) != null;
                            // Example: pointer 1 holds the key with id 3 and moves onto id 4. Key
                            // 3 has its scale's background restored and is unpressed, then key 4
                            // is pressed, gets volume 1.0f and replaces key 3 under pointer 1. If
                            // the ids match, only the pressed background is set again.
                            if (b1 && activity.keyStates.get(pointerId).getId() != whiteItem.getId()) {
                                // Scale 1 restores white and scale 2 black; any other scale leaves
                                // the old key looking pressed and flagged.
                                if (activity.keyStates.get(pointerId).scale == 1) {
                                    activity.setBackgroundCompat((View) activity.keyStates.get(pointerId),
                                            MyiApplication.pianoKeyWhite);
                                    activity.keyStates.get(pointerId).setPressed(false);
                                } else if (activity.keyStates.get(pointerId).scale == 2) {
                                    activity.setBackgroundCompat((View) activity.keyStates.get(pointerId),
                                            MyiApplication.pianoKeyBlack);
                                    activity.keyStates.get(pointerId).setPressed(false);
                                }
                            }
                            activity.setBackgroundCompat(whiteItem,
                                    MyiApplication.pianoKeyWhitePressed);
                            if (!whiteItem.isPressed())
                                activity.setTrackVolume(whiteItem.getId(), 1.0f);
                            whiteItem.setPressed(true);
                            activity.keyStates.put(pointerId, whiteItem);
                        }
                    } else {
                        boolean b = (activity.keyStates.size() > 0) & (activity.keyStates.get(pointerId) != null);
                        if (b && activity.keyStates.get(pointerId).getId() != item.getId()) {
                            if (activity.keyStates.get(pointerId).scale == 1) {
                                activity.setBackgroundCompat((View) activity.keyStates.get(pointerId),
                                        MyiApplication.pianoKeyWhite);
                                activity.keyStates.get(pointerId).setPressed(false);
                            } else if (activity.keyStates.get(pointerId).scale == 2) {
                                activity.setBackgroundCompat((View) activity.keyStates.get(pointerId),
                                        MyiApplication.pianoKeyBlack);
                                activity.keyStates.get(pointerId).setPressed(false);
                            }
                        }
                        Waterfallhh.isPlaying = true;
                        activity.setBackgroundCompat(item, MyiApplication.pianoKeyBlackPressed);
                        if (!item.isPressed())
                            activity.setTrackVolume(item.getId(), 1.0f);
                        item.setPressed(true);
                        activity.keyStates.put(pointerId, item);
                    }
                    // continue skips the pressing block, as in the up case.
                    continue;

                // Breaks to the block below, which presses the key under the finger that has just
                // gone down.
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                default:
                    continue;
            }
            // Reached only for ACTION_DOWN and ACTION_POINTER_DOWN
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && i == event.getActionIndex()) {
                // Same steps as the down case: findBackKeyAt first, volume only on the first
                // press, then the key is stored under this pointer id.
                PianoImageView item = activity.findBackKeyAt(event.getX(i), event.getY(i));
                if (item == null) {
                    PianoImageView whiteItem = activity.findKeyAt(event.getX(i),
                            event.getY(i));
                    if (whiteItem != null) {
                        Waterfallhh.isPlaying = true;
                        activity.setBackgroundCompat(whiteItem,
                                MyiApplication.pianoKeyWhitePressed);
                        if (!whiteItem.isPressed())
                            activity.setTrackVolume(whiteItem.getId(), 1.0f);
                        whiteItem.setPressed(true);
                        activity.keyStates.put(pointerId, whiteItem);
                    }
                } else {
                    Waterfallhh.isPlaying = true;
                    activity.setBackgroundCompat(item, MyiApplication.pianoKeyBlackPressed);
                    if (!item.isPressed())
                        activity.setTrackVolume(item.getId(), 1.0f);
                    item.setPressed(true);
                    activity.keyStates.put(pointerId, item);
                }
            }
        }
        // Returning true consumes the event; Android sends the rest of a gesture's move and up
        // events only to a view that consumed its ACTION_DOWN.
        return true;
    }

}
