/*
 * Worker thread that sends the service's queued packets one at a time and waits after each send
 * for a write acknowledgment. GattCallbackHandler sets ackResult, raises service.ackCount and
 * calls notify on this thread object. run waits on that same monitor only while ackCount is 0, so
 * an acknowledgment that arrives before the wait is not lost. A failed packet is resent up to
 * three times. The run ends with handler message 8 once every pending packet succeeds, or with
 * message 9 when retries run out.
 */
package com.dorrivio.android.airscale.bluetooth;

/**
 * Class for the data sending thread.
 *
 */
class DataSenderThread extends Thread
{
	ACSUtilityService service;
    /**
     * 1 after a successful write acknowledgment, 0 otherwise, and reset to 0 once each packet is
     * done.
     */
    private int ackResult;
    private int retryCount;	
    
    public void setAckResult(int i) {
        ackResult = i;
    }
    

    public void run() {
        super.run();
        
        service.ackCount = 0;
        LogUtils.logVerbose("ACSUtilityService", (new StringBuilder()).append("There are ").append(service.pendingCount).append(" datas to be sended...").toString());
        // pendingCount counts down while count walks dataList from index 0, so pendingCount must
        // not exceed the list size.
        for (int count = 0; service.pendingCount > 0; count++) {
            LogUtils.logVerbose("ACSUtilityService", (new StringBuilder()).append("sending data...count").append(count).toString());
            byte package_data[] = (byte[]) service.dataList.get(count);
            service.sendPackage(package_data);
            synchronized (this) { 
                LogUtils.logVerbose("ACSUtilityService", "synchronized...");
                try {
                    if (service.ackCount == 0) {
                        LogUtils.logVerbose("ACSUtilityService", "waiting...");
                        wait();
                    }
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }

            }
            // Consumes the acknowledgment that ended the wait, returning ackCount to 0 for the
            // next send.
            service.ackCount--;
            if (ackResult == 1) // send succeed
            {
                LogUtils.logVerbose("ACSUtilityService", "send succeed");
                ackResult = 0;
                service.pendingCount--;
            } 
            else 
            {
                LogUtils.logVerbose("ACSUtilityService", "send failed");
                // retryCount carries across packets and is reset only after a packet is finally
                // delivered; a successful resend breaks out with ackResult still 1.
                for (; retryCount < 3; retryCount++) {
                    LogUtils.logVerbose("ACSUtilityService", (new StringBuilder()).append("repeat send data...count").append(count).toString());
                    service.sendPackage(package_data);
                    
                    synchronized (this) { 
                        try {
                            if (service.ackCount == 0) {
                                LogUtils.logVerbose("ACSUtilityService", "waiting...");
                                wait();
                            }
                        } catch (InterruptedException interruptedexception) {
                            interruptedexception.printStackTrace();
                        }
                    }
                    service.ackCount--;
                    if (ackResult == 1) // repeat send succeed
                    {
                        LogUtils.logVerbose("ACSUtilityService", "repeat succeed");
                        break;
                    }
                }

                // Three failed resends, that is four failed writes of one packet, abort the run
                // with message 9 and leave pendingCount and the later packets untouched.
                if (retryCount == 3 && ackResult == 0) //repeat is failed
                {
                    service.handler.obtainMessage(9).sendToTarget();
                    return;
                } 
                
                retryCount = 0;
                ackResult = 0;
                service.pendingCount--;
            }
        }

        service.handler.obtainMessage(8).sendToTarget();
    }
}
