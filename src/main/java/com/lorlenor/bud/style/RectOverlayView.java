/*
 * Transparent SurfaceView whose own thread redraws about every 6 ms. Each pass clears the surface
 * and fills the int[4] rectangles of four lists, one fixed translucent colour for each list. The
 * constructor picks the lists by the type of the context; they are static lists of that screen
 * class, and each is read while locked on itself, so writers have to lock the same object. Drawing
 * starts in surfaceCreated, and surfaceDestroyed stops and joins the thread.
 */
package com.lorlenor.bud.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Transparent overlay drawn on its own thread; paints the four hold-note rectangle lists of the
 * waterfall screen that holds it each frame.
 */
class RectOverlayView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    SurfaceHolder holder;
    Random random;
    List pendingExtras;
    List pendingBlocks;
    int level;
    long elapsed;
    long maxStep;
    long minStep;
    /**
     * Volatile, so the render thread sees the false written by surfaceDestroyed on another thread.
     */
    volatile boolean running;
    Thread renderThread;
    // The owner's lists: white-key hand 1, white-key hand 2, black-key hand 2, black-key hand 1.
    List[] lists;

    /**
     * These paints get their colours only in surfaceCreated, just before the render thread starts,
     * so the thread never draws with an uncoloured paint.
     */
    Paint paintGreen;
    Paint paintOrange;
    Paint paintRed;
    Paint paintYellow;

    public RectOverlayView(Context context) {
        super(context);
        this.minStep = 10000000L;
        this.maxStep = 100000000L;
        this.elapsed = 0L;
        this.level = 1;
        this.pendingBlocks = new ArrayList();
        this.pendingExtras = new ArrayList();
        this.random = new Random();
        this.running = true;
        // The final else catches every other context, so WaterfallActivity_SMALL lists are used
        // for anything not matched here.
        if (context instanceof WaterfallActivity) {
            this.lists = new List[] { WaterfallActivity.hitNotes, WaterfallActivity.missedNotes, WaterfallActivity.pressedKeys, WaterfallActivity.activeNotes };
        } else if (context instanceof WaterfallActivitystep) {
            this.lists = new List[] { WaterfallActivitystep.whiteTileBars, WaterfallActivitystep.whiteHoldBars, WaterfallActivitystep.blackHoldBars, WaterfallActivitystep.blackTileBars };
        } else if (context instanceof Waterfallhh) {
            this.lists = new List[] { Waterfallhh.whiteKeySlots, Waterfallhh.blackKeySlots, Waterfallhh.whiteNoteSlotsB, Waterfallhh.whiteNoteSlots };
        } else {
            this.lists = new List[] { WaterfallActivity_SMALL.rightWideHoldNotes, WaterfallActivity_SMALL.rightHoldNotes, WaterfallActivity_SMALL.leftHoldNotes, WaterfallActivity_SMALL.leftWideHoldNotes };
        }
        this.paintOrange = new Paint();
        this.paintRed = new Paint();
        this.paintGreen = new Paint();
        this.paintYellow = new Paint();
        // Puts the surface above the window, so the rectangles cover the views beneath.
        this.setZOrderOnTop(true);
        this.getHolder().setFormat(-3);
        this.holder = this.getHolder();
        // Registering the callback is what starts drawing, because surfaceCreated launches the
        // thread.
        this.holder.addCallback(this);
        this.setFocusable(true);
    }

    public void drawFrame(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(180);
        paint.setAntiAlias(false);
        this.drawBlocks(canvas, paint);
    }

    /**
     * The lists are drawn in order 0 to 3, so where rectangles overlap, later lists paint over
     * earlier ones and yellow ends up on top.
     */
    public void drawBlocks(Canvas canvas, Paint paint) {
        List rects;
        // On the small screen both white-key lists are skipped in hand mode; the black-key lists
        // are always drawn.
        boolean locked = getContext() instanceof WaterfallActivity_SMALL && WaterfallActivity_SMALL.handMode;
        if (!locked) {
            rects = this.lists[0];
            // Iterating under the list's lock keeps other threads that lock it from changing it
            // while a frame is drawn.
            synchronized(rects) {
                Iterator iterator = rects.iterator();

                while(iterator.hasNext()) {
                    int[] rect = (int[])iterator.next();
                    // Each entry holds left, top, right and bottom, in that order.
                    canvas.drawRect((float)rect[0], (float)rect[1], (float)rect[2], (float)rect[3], this.paintOrange);
                }
            }
        }

        if (!locked) {
            rects = this.lists[1];
            synchronized(rects) {
                Iterator iterator = rects.iterator();

                while(iterator.hasNext()) {
                    int[] rect = (int[])iterator.next();
                    canvas.drawRect((float)rect[0], (float)rect[1], (float)rect[2], (float)rect[3], this.paintRed);
                }
            }
        }

        rects = this.lists[2];
        synchronized(rects) {
            Iterator iterator = rects.iterator();

            while(iterator.hasNext()) {
                int[] rect = (int[])iterator.next();
                canvas.drawRect((float)rect[0], (float)rect[1], (float)rect[2], (float)rect[3], this.paintGreen);
            }
        }

        rects = this.lists[3];
        synchronized(rects) {
            Iterator iterator = rects.iterator();

            while(iterator.hasNext()) {
                int[] rect = (int[])iterator.next();
                canvas.drawRect((float)rect[0], (float)rect[1], (float)rect[2], (float)rect[3], this.paintYellow);
            }

        }
    }

    public void run() {
        Canvas canvas = null;
        System.nanoTime();

        while(this.running) {
            try {
                // The 6 ms sleep paces the loop; drawing time comes on top, so a pass takes at
                // least 6 ms.
                Thread.sleep(6L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // lockCanvas can return null, for example when no surface is ready; that pass is
            // skipped and the loop sleeps again.
            canvas = this.holder.lockCanvas((Rect)null);
            if(canvas != null) {
                // CLEAR mode wipes the previous frame to full transparency, so rectangles that
                // left their lists disappear.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                this.drawFrame(canvas);
                this.holder.unlockCanvasAndPost(canvas);
            }
        }

    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Set again because surfaceDestroyed clears it, so a recreated surface restarts the loop.
        this.running = true;
        int alpha  = 180;
        // All four colours share an alpha of 180 out of 255, about 70 percent opaque.
        this.paintOrange.setColor(Color.argb(alpha, 252, 144, 5));
        this.paintRed.setColor(Color.argb(alpha, 252, 22, 5));
        this.paintGreen.setColor(Color.argb(alpha, 11, 251, 5));
        this.paintYellow.setColor(Color.argb(alpha, 208, 252, 5));
        // A new thread is made each time, because a Java Thread cannot be started twice.
        this.renderThread = new Thread(this);
        this.renderThread.start();
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The render thread sees this at its next loop check and exits; it is joined here.
        this.running = false;
        if (this.renderThread != null) {
            try {
                // Waiting here means the canvas is not locked again after this method returns.
                this.renderThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller instead of swallowing it.
                Thread.currentThread().interrupt();
            }
            this.renderThread = null;
        }
    }
}
