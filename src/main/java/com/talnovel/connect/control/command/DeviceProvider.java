/*
 * Discovers devices on the local network over UDP and keeps a registry of them keyed by serial
 * number. startSearch runs one background thread that broadcasts an M-Search request on port
 * 43708, then blocks receiving JSON announcements on port 43707, adding new devices or updating
 * known ones and notifying listeners on the main handler. The static searchThread field is the
 * loop's run flag: stopSearch clears it under searchLock, interrupts the thread and closes the
 * receiver. A keep-alive timer rebroadcasts after 15 seconds without a received packet, failures
 * schedule a restart after 7 seconds, and lookups drop entries older than 30 seconds.
 */
package com.talnovel.connect.control.command;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.InterruptManager;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.InterruptManager.InterruptEvent;
import com.talnovel.connect.control.InterruptManager.InterruptListener;
import com.talnovel.connect.control.pages.Page;
import com.talnovel.connect.control.CallbackRegistry.ChainedTask;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.phone.WifiHelper;

import java.net.DatagramPacket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DeviceProvider
{
    /**
     * Maps interrupt events to search state. Pause and network loss stop the search, resume
     * restarts it only while Wi-Fi is connected, and network up or a new IP restart it unless the
     * UI is paused; startSearch returns at once if a search thread already exists.
     */
    public static InterruptListener networkListener = new InterruptListener()
    {
        @Override public void attach( InterruptEvent event )
        {
            if( (event == InterruptEvent.UI_PAUSE) || (event == InterruptEvent.NETWORK_DOWN) )
            {
                stopSearch();
            }
            else if( event == InterruptEvent.UI_RESUME )
            {
                if( WifiHelper.isWifiConnected() )
                    startSearch();
            }
            else if( event == InterruptEvent.NETWORK_UP || event == InterruptEvent.NETWORK_IP )
            {
                // Network events that arrive while paused are ignored; the UI_RESUME branch starts
                // the search again once the UI returns.
                if( InterruptManager.isPaused() )
                    return;

                startSearch();
            }
        }

        @Override public boolean isActive() { return true; }
    };

///////////////////////////////////////////////
//
//  Device Management
//
///////////////////////////////////////////////

    private static final List<DeviceListener> listeners = new ArrayList<DeviceListener>();
    /**
     * Keyed by the serial number read from each announcement; every access synchronizes on the map
     * itself.
     */
    private static final Map<String, Device> devices = new HashMap<String, Device>();
    /**
     * An empty string means no selection; the setter turns null into "", so this field is never
     * null.
     */
    private static String selectedDeviceId = "";

    /**
     * The running loop's socket, kept here so stopSearch on another thread can close it.
     */
    private static UdpListener receiver;
    private static final Object searchLock = new Object();
    private static Timer keepAliveTimer;
    /**
     * Volatile because the search loop reads it on every pass without holding searchLock.
     */
    private static volatile Thread searchThread;

    public static interface DeviceListener
    {
        public void onDeviceFound(Device device);
        public void onDeviceLost(Device device);
    }

    public static void addListener(DeviceListener listener)
    {
        synchronized(listeners)
        {
            // A listener already present is not added twice, so each one is called once per event.
            if(!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    public static void removeListener(DeviceListener listener)
    {
        synchronized(listeners)
        {
            listeners.remove(listener);
        }
    }

    public static void setSelectedDeviceId(String udn)
    {
        selectedDeviceId = (udn == null) ? "" : udn;
    }

    public static Device getDevice(String serial)
    {
        return findDevice(serial, true);
    }

    /**
     * Returns null for an unknown serial or a stale entry. An entry whose age exceeds 30000 ms,
     * e.g. 31000 ms, is removed and null is returned. With checkCheckIn set, an error dialog that
     * refreshes the view on dismiss is shown first and "Un-discovery" is reported.
     */
    public static Device findDevice(String serial, boolean checkCheckIn)
    {
        synchronized(devices)
        {
            Device result = devices.get(serial);
            if( result != null )
            {
                long msSinceAdd = result.getAgeMillis();
                // The age is logged in whole seconds, so 31000 ms prints as 31.
                AppLog.log("DeviceProvider", String.format(Locale.US, "findDevice(%s) age=%d", result.getSerialNumber(), msSinceAdd / 1000));
                if( msSinceAdd > 30000 )
                {
                    AppLog.log("DeviceProvider", String.format(Locale.US, "Expire %s", result.getSerialNumber()));
                    if( checkCheckIn )
                    {
                        ErrorDialog.show(new ErrorInfo(String.format(Locale.getDefault(), AppResources.getString(R.string.device_gone), result.getDeviceName())).setDismissCallback(new ChainedTask()
                        {
                            @Override public void run()
                            {
                                ViewNavigator.refresh();
                            }
                        }));
                        ErrorReporter.sendError("Un-discovery");
                    }
                    // removeDevice takes the devices lock again, which is allowed because Java
                    // monitors are reentrant.
                    removeDevice(serial);

                    // A stale device that was selected also clears the selection, compared without
                    // regard to case.
                    if( StringUtils.equalsIgnoreCase(selectedDeviceId, serial) )
                        selectedDeviceId = "";

                    result = null;
                }
            }
            return result;
        }
    }

    public static int getDeviceCount()
    {
        synchronized(devices)
        {
            return devices.size();
        }
    }

    /**
     * Hands each device to the page in turn, all under the devices lock. Returns true at the first
     * device after which the page reports started; otherwise it resets the page and tries the
     * next. Returns false when no device starts it or the map is empty.
     */
    public static boolean forEachDevice(Page page)
    {
        synchronized(devices)
        {
            Object[] deviceItems = devices.values().toArray();
            for( int i = 0; i < devices.size(); i++ )
            {
                page.handle((Device) deviceItems[i]);
                if( page.isStarted() )
                    return true;

                page.reset();
            }
            return false;
        }
    }

    public static void removeDevice(String serial)
    {
        synchronized(devices)
        {
            devices.remove(serial);
        }
    }

    /**
     * Goes through the expiring lookup, so a stale selection yields null, shows the error dialog
     * and clears selectedDeviceId.
     */
    public static Device getSelectedDevice()
    {
        return getDevice(selectedDeviceId);
    }

    /**
     * Clears registered listeners too, not just the device map.
     */
    public static void clearDevices()
    {
        synchronized(devices)
        {
            devices.clear();
        }

        synchronized(listeners)
        {
            listeners.clear();
        }
    }

///////////////////////////////////////////////
//
//  Searching
//
///////////////////////////////////////////////

    public static void startSearch()
    {
        // Only one search thread may exist; the field is set under the lock, so concurrent callers
        // cannot start two.
        synchronized( searchLock )
        {
            if( searchThread != null )
                return;

            searchThread = new Thread(new Runnable()
            {
                @Override public void run()
                {
                    runSearchLoop();
                }

                @Override public String toString()
                {
                    return "Nirvana: UDP Search thread";
                }
            });
            searchThread.setName("Nirvana: UDP Search thread");
            searchThread.start();
        }
    }

    /**
     * The field is cleared under the lock, but the interrupt and the close happen outside it. Once
     * the field is cleared, a SocketException from the closed socket finds searchThread no longer
     * equal to the loop's thread, so no retry is queued.
     */
    public static void stopSearch()
    {
        Thread cacheThread;

        synchronized( searchLock )
        {
            AppLog.log("DeviceProvider", String.format(Locale.US, "Stop Search for %s", searchThread));
            if( searchThread == null )
                return;

            cacheThread = searchThread;
            searchThread = null; // flag loop termination as early as possible
        }

        cacheThread.interrupt();
        if( receiver != null )
            receiver.close();
    }

    public static boolean isSearching()
    {
        synchronized( searchLock )
        {
            return (searchThread != null);
        }
    }

    private static void runSearchLoop()
    {
        UdpBroadcaster sender = null;
        UdpListener listener = null;

        AppLog.log("DeviceProvider", "Start Search");
        // Cleared before the new socket opens so stopSearch never closes a previous loop's
        // listener.
        receiver = null;

        try
        {
            listener = new UdpListener(43707);
            receiver = listener;

            sender = new UdpBroadcaster(43708);
            sender.broadcast("{\r\n\"command\":\"M-Search\"\r\n}");
            sender.close();
            sender = null;

            Thread cacheThread = Thread.currentThread();
            // Runs only while this thread is still the registered one; after stopSearch or a
            // restart the loop ends on its next check.
            while( cacheThread == searchThread )
            {
                synchronized( searchLock )
                {
                    if( keepAliveTimer != null )
                        keepAliveTimer.cancel();

                    // Re-armed on every pass, so the keep-alive fires only when no packet has
                    // arrived for 15 seconds.
                    keepAliveTimer = new Timer();
                    keepAliveTimer.schedule(new KeepAliveTask(), 15000);
                }

                DatagramPacket packet = listener.receive(); // this will block

                // announcement
                String announced = new String(packet.getData());
                // The sender's address, used when an announcement reports its own IP as 0.0.0.0.
                String ipAddress = packet.getAddress().getHostAddress();
                AppLog.log("DeviceProvider", String.format(Locale.US, "Received data: %s", announced.trim()));

                Device dev = null;
                boolean displayToast = false;
                boolean displayLost = false;

                // A packet that does not parse, or that carries an empty serial, is ignored and
                // produces no callback.
                JSONObject json = Device.parseJson(announced);
                if( json != null )
                {
                    String serial = Device.readSerialNumber(json);
                    if( !StringUtils.isEmpty(serial) )
                    {
                        synchronized( devices )
                        {
                            // A new serial is stored, its IP corrected if needed, its state
                            // refreshed, and onDeviceFound is later sent.
                            if( !devices.containsKey(serial) )
                            {
                                displayToast = true;

                                dev = new Device(json);
                                if( StringUtils.equalsIgnoreCase(dev.getIp(), "0.0.0.0") )
                                {
                                    AppLog.log("DeviceProvider", String.format(Locale.US, "IpAddress swap to: %s", ipAddress));
                                    dev.setIp(ipAddress);
                                }
                                devices.put(serial, dev);
                                dev.refreshState();
                            }
                            else
                            {
                                // A known serial is updated in place and flagged, which routes the
                                // callback to onDeviceLost rather than onDeviceFound.
                                dev = devices.get(serial);
                                if( dev != null )
                                {
                                    displayLost = true;
                                    dev.update(json);
                                    if( StringUtils.equalsIgnoreCase(dev.getIp(), "0.0.0.0") )
                                    {
                                        AppLog.log("DeviceProvider", String.format(Locale.US, "IpAddress swap to: %s", ipAddress));
                                        dev.setIp(ipAddress);
                                    }
                                }
                            }
                        }
                    }
                }

                if( displayToast || displayLost )
                {
                    // Copied into finals so the posted Runnable can capture the values of this
                    // pass.
                    final boolean notifyFound = displayToast;
                    final Device foundDevice = dev;

                    MainHandler.post(new Runnable()
                    {
                        @Override public void run()
                        {
                            List<DeviceListener> listenerCopy;
                            synchronized( listeners )
                            {
                                // Callbacks run on a copy taken under the lock, so a listener may
                                // add or remove listeners without the loop holding the lock.
                                listenerCopy = new ArrayList<DeviceListener>(listeners);
                            }

                            for( DeviceListener listener : listenerCopy )
                            {
                                if( notifyFound )
                                    listener.onDeviceFound(foundDevice);
                                else
                                    listener.onDeviceLost(foundDevice);
                            }
                        }
                    });
                }
            }
        }
        catch( SocketException e )
        {
            AppLog.log("DeviceProvider", "Socket no more");
            synchronized( searchLock )
            {
                // Retries only if this thread is still the registered search; after stopSearch the
                // field has changed and no retry is queued.
                if( searchThread == Thread.currentThread() )
                    MainHandler.postDelayed(new SearchRetryTask(), 7000L);
            }
        }
        catch( Exception e )
        {
            AppLog.logWithThrowable("DeviceProvider", "Search Error", e);
            synchronized( searchLock )
            {
                // Unlike the socket case, any registered search thread, not only this one,
                // triggers the retry.
                if( searchThread != null )
                    MainHandler.postDelayed(new SearchRetryTask(), 7000L);
            }
        }
        finally
        {
            // Still set only when broadcasting failed before the explicit close above.
            if( sender != null )
            {
                sender.close();
            }

            if( listener != null )
            {
                listener.close();
            }
        }
        AppLog.log("DeviceProvider", "Search Finito");
    }

    /**
     * One-shot broadcast on a throwaway thread; it opens no listener and leaves the registry
     * alone, so replies reach the running search loop's socket.
     */
    public static void sendSingleSearch()
    {
        Thread cacheThread = new Thread(new Runnable()
        {
            @Override public void run()
            {
                UdpBroadcaster sender = null;
                try
                {
                    sender = new UdpBroadcaster(43708);
                    sender.broadcast("{\r\n\"command\":\"M-Search\"\r\n}");
                    sender.close();
                    sender = null;
                }
                catch( SocketException e )
                {
                    AppLog.log("DeviceProvider", "SingleMSearch: Socket no more");
                }
                catch( Exception e )
                {
                    AppLog.logWithThrowable("DeviceProvider", "SingleMSearch Error", e);
                }
                finally
                {
                    if( sender != null )
                        sender.close();
                }
            }

            @Override public String toString()
            {
                return "Nirvana: UDP Single Search thread";
            }
        });
        cacheThread.setName("Nirvana: UDP Single Search thread");
        cacheThread.start();
    }

    /**
     * Posted to the main handler 7 seconds after a failure. It restarts only while a search is
     * still registered; stopSearch clears the field first so startSearch can create a fresh
     * thread, and both re-enter searchLock, which is reentrant.
     */
    private static class SearchRetryTask implements Runnable
    {
        @Override public void run()
        {
            AppLog.log("DeviceProvider", "Search Retry");
            synchronized( searchLock )
            {
                if( searchThread != null )
                {
                    stopSearch();
                    startSearch();
                }
            }
        }
    }

    /**
     * Runs on the timer's thread. It cancels its own timer, and while a search is registered it
     * rebroadcasts and arms a new timer for another 15 seconds; once stopped it leaves
     * keepAliveTimer null.
     */
    private static class KeepAliveTask extends TimerTask
    {
        @Override public void run()
        {
            AppLog.log("DeviceProvider", "UDP keepAlive expired");
            synchronized( searchLock )
            {
                if( keepAliveTimer != null )
                    keepAliveTimer.cancel();
                keepAliveTimer = null;

                // isSearching takes searchLock again, which is allowed because the monitor is
                // reentrant.
                if( isSearching() )
                {
                    sendSingleSearch();

                    keepAliveTimer = new Timer();
                    keepAliveTimer.schedule(new KeepAliveTask(), 15000);
                }
            }
        }
    }
}
