package lanvetia.com.myapplication.activity.eventbean;

/**
 * Posted when a class was booked or taken; carries the slot number of the booking.
 */
public class Pointidbean_event {

    private int pointid;

    public Pointidbean_event(int pointid) {
        this.pointid = pointid;
    }
}
