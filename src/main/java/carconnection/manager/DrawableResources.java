package carconnection.manager;

import bridge.R;

/**
 * Drawable ids of the car connection, read at run time.
 */
public abstract class DrawableResources {
    public static int ic_connection_notification = R.drawable.ic_car_connection_notification;
}
