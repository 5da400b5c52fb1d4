/*
 * Carries one tick's note list and the speed at send time through Message.obj.
 */
package com.lorlenor.bud.style;

import java.util.ArrayList;

public class NoteBatch
{
    int offset;
    ArrayList notes;
}
