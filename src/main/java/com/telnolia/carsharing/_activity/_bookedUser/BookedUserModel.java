/*
 * Requests the bookings of one line, with the line id placed in the request path.
 */
package com.telnolia.carsharing._activity._bookedUser;

import com.telnolia.carsharing.util.HttpClient;

public class BookedUserModel
{
    void requestBookedUsers(int lineId, HttpClient.ResponseCallback callback)
    {
        HttpClient.get("https://api.carshare.example/line/" + lineId + "/booking", callback);
    }
}
