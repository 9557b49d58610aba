/*
 * A Date that prints itself as a short date and medium-length time in the default locale.
 */
package zaltevo.v0830api00.sam.eventviewer;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

class EventDate extends Date
{
    /**
     * Read once when the object is built, so later changes to the default zone don't alter its
     * output.
     */
    TimeZone tz = TimeZone.getDefault();

    public String toString() 
    {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        format.setTimeZone(tz);
        return format.format(this);
    }
}
