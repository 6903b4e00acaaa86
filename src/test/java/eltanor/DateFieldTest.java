package eltanor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class DateFieldTest {

    @Test
    void popupOpensOnceArrowsChangeMonthPickedDaySetsDateAndFiresOnce() throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MAY, 15);
        DateField field = new DateField(calendar.getTime());
        int[] fired = new int[1];
        field.addSelectionListener(() -> fired[0]++);
        // The empty widget takes the extra width, so the field and its popup keep their sizes.
        Pane pane = new Pane();
        pane.add(field);
        pane.add(new Widget());
        Screen screen = new Screen(pane);
        screen.click(field, 0);
        screen.click(field, 0);
        assertEquals(2, screen.desktop.getWidgetCount(), "one popup");
        PopupMenu popup = (PopupMenu) screen.desktop.getWidget(1);

        // The next arrow is the last 8 px of the header line inside the 6 px margin.
        press(screen, popup, popup.getWidth() - 10, 8);
        // The grid: cells gw wide and a line high below the header and weekday lines, as painted.
        int gh = popup.getFontMetrics().getHeight(), gw = (popup.getWidth() - 12) / 7;
        calendar.set(2024, Calendar.JUNE, 1);
        int cell = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7 + 9;
        press(screen, popup, 6 + cell % 7 * gw + gw / 2, 6 + 2 * gh + cell / 7 * gh + gh / 2);

        calendar.setTime(field.getDate());
        assertEquals(2024, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.JUNE, calendar.get(Calendar.MONTH));
        assertEquals(10, calendar.get(Calendar.DATE));
        assertEquals(1, fired[0]);
        assertEquals(1, screen.desktop.getWidgetCount(), "popup closed");
        screen.close();
    }

    private static void press(Screen screen, Widget widget, int x, int y) throws Exception {
        screen.mouse(MouseEvent.MOUSE_MOVED, widget, x, y, 0);
        screen.mouse(MouseEvent.MOUSE_PRESSED, widget, x, y, 0);
        screen.mouse(MouseEvent.MOUSE_RELEASED, widget, x, y, 0);
    }
}
