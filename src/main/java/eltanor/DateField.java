/*
 * A form field that shows one date as text and opens a month calendar popup when pressed. The
 * inner popup reads the field's date when it opens and shows that month. Picking a day in the
 * popup calls setDate on the field, which replaces the text child and notifies the selection
 * listeners. The field keeps the open popup in choice so that further presses do not stack popups,
 * and clears it when a CLOSED event arrives.
 */
package eltanor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import eltanor.event.Listener;
import eltanor.layout.InlineLayout;
import eltanor.layout.Layout;
import eltanor.layout.Metrics;

public class DateField extends Widget {
    /**
     * One layout instance is shared by every DateField.
     */
    private static final Layout layout = new InlineLayout(3, 6, 3, 16, 4);
    private Date date;
    private Listener selectionListener;
    /**
     * Holds the popup while it is open and null otherwise. It is set on a press and cleared on
     * PopupMenu.CLOSED.
     */
    private transient DateChoice choice;

    public DateField() {
        setLayout(layout);
        // Eight spaces give the empty field a width close to that of a formatted date.
        add(new Text("        "));
    }

    public DateField(Date date) {
        this();
        setDate(date);
    }

    public void setDate(Date date) {
        // Nothing happens for the same reference or an equal date, so listeners fire only on a
        // real change. Null to null is skipped by the first test, and null replacing a date passes
        // through the second.
        if (this.date != date && (date == null || !date.equals(this.date))) {
            this.date = date;
            removeAll();
            // The date is formatted in the default date style, or the field goes back to the blank
            // eight-space placeholder for null.
            add(new Text(date != null ? DateFormat.getDateInstance().format(date) : "        "));
            // Listeners run after the new text and field are in place, so getDate already returns
            // the new value.
            Listener.invoke(selectionListener);
        }
    }

    public Date getDate() {
        return date;
    }

    public void addSelectionListener(Listener listener) {
        selectionListener = Listener.add(selectionListener, listener);
    }

    public void removeSelectionListener(Listener listener) {
        selectionListener = Listener.remove(selectionListener, listener);
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    protected void process(AWTEvent e) {
        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            requestFocus();
            // A press while the popup is open only repaints, so at most one DateChoice exists at a
            // time.
            if (choice == null) {
                choice = new DateChoice();
                choice.show(this, 1, true, false, 0);
            }
            repaint();
            break;
        case MouseEvent.MOUSE_RELEASED:
        case MouseEvent.MOUSE_ENTERED:
        case MouseEvent.MOUSE_EXITED:
            repaint();
            break;
        // Dropping the reference lets the next press build a fresh popup showing the current
        // date's month.
        case PopupMenu.CLOSED:
            choice = null;
            break;
        case FocusEvent.FOCUS_GAINED:
        case FocusEvent.FOCUS_LOST:
            repaint();
            break;
        }
    }

    @Override
    protected void paint(Graphics2D g) {
        boolean enabled = true;
        boolean focused = isFocused();
        boolean inside = isMouseInside();
        boolean pressed = isPressedInside();
        // The outer rounded rectangle is the border: blue when focused, gray otherwise.
        g.setColor(enabled ? (focused ? new Color(0x3070a0) : Color.gray) : new Color(0xa0a0a0));
        g.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);
        // The border is 2 pixels thick when focused and 1 otherwise. The inner fill is inset by
        // that much and its arc shrinks to match, for example to 4 when focused.
        int i = focused ? 2 : 1;
        // The vertical gradient runs from white at the top to a gray at the bottom. Both ends
        // darken while the mouse is pressed inside, the bottom lightens to d0d0d0 on hover, and it
        // is b0b0b0 when idle.
        g.setPaint(new GradientPaint(0, i,
                enabled ? (inside ? (pressed ? Color.gray : Color.white) : Color.white) : Color.white,
                0, getHeight() - 2 * i - 1,
                enabled ? (inside ? (pressed ? new Color(0xa0a0a0) : new Color(0xd0d0d0)) : new Color(0xb0b0b0)) : new Color(0xd0d0d0)));
        g.fillRoundRect(i, i, getWidth() - 2 * i, getHeight() - 2 * i, 8 - 2 * i, 8 - 2 * i);
        g.setColor(enabled ? Color.black : Color.gray);
        // A downward triangle 8 pixels wide and tall, starting 12 pixels from the right edge and
        // centred vertically.
        int tx = getWidth() - 12, ty = (getHeight() - 8) / 2;
        g.fillPolygon(new int[] { tx, tx + 4, tx + 8 }, new int[] { ty, ty + 8, ty }, 3);
    }

    /**
     * A popup grid of 6 weeks by 7 days for one month, with a header row that has previous and
     * next arrows. After update, calendar always sits on the 1st of the month shown, so cell i
     * stands for the 1st plus (i - offset) days.
     */
    private class DateChoice extends PopupMenu {
        private Calendar calendar;
        private transient String yearmonth;
        private transient String[] weekdays = new String[7];
        private transient int lastday, offset, daycount, hover = -1, current, month, gh, gl, gw;

        private DateChoice() {
            calendar = Calendar.getInstance();
            calendar.setTime(date != null ? date : new Date());
            // Day of month to mark in red, or -1 when no date is set, and its month counted from
            // year 0, which must be the one shown for the mark.
            current = date != null ? calendar.get(Calendar.DATE) : -1;
            month = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
            DateFormatSymbols symbols = new DateFormatSymbols();
            String[] wd = symbols.getShortWeekdays();
            int firstday = calendar.getFirstDayOfWeek();
            for (int i = 0; i < 7; i++) {
                // getShortWeekdays is indexed 1 to 7. The rotation puts the locale's first weekday
                // in column 0. With a first day of 2, column 6 reads (2 + 6 - 1) % 7 + 1 = 1.
                weekdays[i] = wd[(firstday + i - 1) % 7 + 1];
            }
            update();
        }

        private void update() {
            DateFormatSymbols symbols = new DateFormatSymbols();
            yearmonth = calendar.get(Calendar.YEAR) + " " + symbols.getMonths()[calendar.get(Calendar.MONTH)];
            // The day and weekday must be read before the calendar is moved to the 1st below.
            int date = calendar.get(Calendar.DATE);
            int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
            daycount = calendar.getActualMaximum(Calendar.DATE);
            // Step to the 1st, back one day to read the previous month's length for the leading
            // grey cells, then forward again, which leaves calendar on the 1st.
            calendar.set(Calendar.DATE, 1);
            calendar.add(Calendar.DATE, -1);
            lastday = calendar.get(Calendar.DATE);
            calendar.add(Calendar.DATE, 1);
            int firstday = calendar.getFirstDayOfWeek();
            // offset is the column of the 1st. For example, the 15th falls on weekday 4 with a
            // first day of 1: (4 - 1 + 8 - 1) % 7 = 3, and the 1st, 14 days earlier, is also
            // weekday 4, which is column 3.
            offset = (dayofweek - date % 7 + 8 - firstday) % 7;
        }

        @Override
        public Metrics getPreferredSize(int preferredWidth) {
            FontMetrics fm = getFontMetrics();
            // gl, gh and gw are set only here, so indexAt and paint rely on this running first.
            // Cells are as wide as "28" or the widest weekday name, plus 4.
            gl = fm.getAscent() + fm.getDescent();
            gh = fm.getHeight();
            gw = fm.stringWidth("28") + 4;
            for (int i = 0; i < 7; i++) {
                gw = Math.max(gw, fm.stringWidth(weekdays[i]) + 4);
            }
            // A margin of 6 on each side. The height is the header's text height plus 7 full
            // lines: the weekday row and 6 week rows.
            return new Metrics(6 + 6 + 7 * gw, 6 + 6 + gl + 7 * gh);
        }

        @Override
        protected void process(AWTEvent e) {
            switch (e.getID()) {
            case MouseEvent.MOUSE_MOVED:
            case MouseEvent.MOUSE_DRAGGED:
                int i = indexAt((MouseEvent) e);
                // Repaint only when the hovered cell changes, not on every mouse move.
                if (hover != i) {
                    hover = i;
                    repaint();
                }
                break;
            case MouseEvent.MOUSE_PRESSED:
                // Day cells count from the 1st that calendar holds. With offset 3, cell 0 adds -3
                // days and so picks the third-to-last day of the previous month. Choosing a day
                // sets the field's date and closes the popup.
                if (hover >= 0) {
                    calendar.add(Calendar.DATE, hover - offset);
                    DateField.this.setDate(calendar.getTime());
                    remove();
                } else if (hover == -2) {
                    // Arrow presses move a month from the 1st and recompute the grid without
                    // closing the popup.
                    calendar.add(Calendar.MONTH, -1);
                    update();
                    repaint();
                } else if (hover == -3) {
                    calendar.add(Calendar.MONTH, 1);
                    update();
                    repaint();
                }
                break;
            }
        }

        private int indexAt(MouseEvent e) {
            int x = e.getX(), y = e.getY();
            if (x >= 6 && x < getWidth() - 6 && y >= 6 && y < getHeight() - 6) {
                // Rows are a full line high, as painted: header, weekdays, then the weeks.
                if (y >= 6 + 2 * gh) {
                    // Column is (x - 6) / gw and row is counted below the two top lines. For
                    // example, with gw 20 and gh 16, x 47 and y 58 give column 2, row 1, index 9.
                    return (x - 6) / gw + ((y - 6 - 2 * gh) / gh) * 7;
                } else if (y < 6 + gh) {
                    // The arrows are hit in 8-pixel strips at each end of the header row. The rest
                    // of the header and the weekday row return -1.
                    if (x < 6 + 8) {
                        return -2;
                    } else if (x >= getWidth() - 6 - 8) {
                        return -3;
                    }
                }
            }
            return -1;
        }

        @Override
        protected void paint(Graphics2D g) {
            g.setColor(Color.gray);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.setColor(new Color(0xe8e8e8));
            g.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
            FontMetrics fm = g.getFontMetrics();
            int fa = fm.getAscent(), fh = fm.getHeight();
            g.setColor(Color.black);
            // The header is centred over the 7 columns rather than the whole popup width.
            g.drawString(yearmonth, (6 + 6 + 7 * gw - fm.stringWidth(yearmonth)) / 2, 6 + fa);
            // rx leaves the 8-pixel right arrow ending 6 pixels from the edge, and cy centres both
            // arrows in the header line.
            int lx = 6, rx = getWidth() - 14, cy = 6 + gh / 2;
            g.setColor(hover != -2 ? Color.darkGray : new Color(0x3070a0));
            g.fillPolygon(new int[] { lx + 8, lx, lx + 8 }, new int[] { cy - 4, cy, cy + 4 }, 3);
            g.setColor(hover != -3 ? Color.darkGray : new Color(0x3070a0));
            g.fillPolygon(new int[] { rx, rx + 8, rx }, new int[] { cy - 4, cy, cy + 4 }, 3);
            g.setColor(Color.black);
            for (int i = 0; i < 7; i++) {
                g.drawString(weekdays[i], 6 + (i * gw) + (gw - fm.stringWidth(weekdays[i])) / 2, 6 + fh + fa);
            }
            // 42 cells cover any month, with greyed days of the neighbouring months before and
            // after it.
            for (int i = 0; i < 6 * 7; i++) {
                if (i == hover) {
                    g.setColor(new Color(0x3070a0));
                    g.fillRect(6 + (i % 7) * gw, 6 + 2 * fh + (i / 7) * fh, gw, gh);
                }
                // With offset 3 and a previous month of 30 days, cells 0 to 2 read 28, 29 and 30,
                // and cell 3 reads 1. With 31 days, cell 34 wraps to 1 of the next month.
                String day = String.valueOf(i < offset ? lastday - offset + i + 1 : // last month
                        (i >= offset + daycount ? i - offset - daycount + 1 : i - offset + 1));
                // Colour priority: hovered cell, then the set day in red while its month shows,
                // then this month in black, then other months in grey.
                g.setColor(i == hover ? Color.white : (current > 0 && month == calendar.get(Calendar.YEAR) * 12
                        + calendar.get(Calendar.MONTH) && i == offset + current - 1 ? Color.red
                        : (i >= offset && i < offset + daycount ? Color.black : Color.gray)));
                g.drawString(day, 6 + (i % 7) * gw + (gw - fm.stringWidth(day)) / 2, 6 + 2 * fh + fa + i / 7 * fh);
            }
        }
    }
}
