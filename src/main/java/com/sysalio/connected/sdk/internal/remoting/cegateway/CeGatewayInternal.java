/*
 * Declares the internal contract for talking to the gateway service over a ServiceConnection. Its
 * calls are grouped by prefix into SDL link, service-info, KPI, DL and RSU calls, and it adds
 * plain holder classes for KPI request and response values. Callers build a KpiRequestHeader and
 * pass it to KpiEcho, KpiFetch or KpiPing. The echo, fetch and ping response classes can also be
 * built directly from the matching CeGateway response types, copying each field one to one.
 * Failures of the SDL, DL and RSU calls surface as the CeGateway exception types in their throws
 * clauses, while the KPI and SI calls declare none.
 */
package com.sysalio.connected.sdk.internal.remoting.cegateway;

import com.sysalio.cegateway.CeGateway;
import com.sysalio.connected.sdk.internal.remoting.ServiceConnection;
import com.sysalio.connected.sdk.internal.remoting.serviceinfo.ServiceInfoCapabilities;

public interface CeGatewayInternal extends ServiceConnection
{
    /**
     * Holds one broadcast payload together with a serial number and a time value. Classes nested
     * in an interface are implicitly public and static, so callers can create it without any
     * implementing instance.
     */
    public class KpiBroadcastData
    {
        /**
         * This field and currentTime are package-private, unlike the public data field, so code
         * outside this package reaches them only through the accessors.
         */
        Integer serialNumber;
        Long currentTime;
        /**
         * The constructor and setter store the caller's array reference as is, so later changes to
         * that array show up here and in toString.
         */
        public byte[] data;

        /**
         * Leaves all three fields null; toString then prints null for each of them.
         */
        public KpiBroadcastData()
        {
        }

        public KpiBroadcastData(Integer _serialNumber, Long _currentTime, byte[] _data)
        {
            this.serialNumber = _serialNumber;
            this.currentTime = _currentTime;
            this.data = _data;
        }

        public Long getCurrentTime()
        {
            return currentTime;
        }

        public byte[] getData()
        {
            return data;
        }

        public Integer getSerialNumber()
        {
            return serialNumber;
        }

        public void setCurrentTime(Long currentTime)
        {
            this.currentTime = currentTime;
        }

        public void setData(byte[] data)
        {
            this.data = data;
        }

        public void setSerialNumber(Integer serialNumber)
        {
            this.serialNumber = serialNumber;
        }

        /**
         * Arrays.toString prints the bytes element by element, for example [1, 2, 3], and returns
         * null for a null array, so this method does not throw on unset fields.
         */
        public String toString()
        {
            return String.format("KpiBroadcastData(serialNumber=%s; currentTime=%s; data=%s)",
                    this.serialNumber, this.currentTime, java.util.Arrays.toString(this.data));
        }

    }

    /**
     * Carries a request number, a request time and a halfway time in public fields. Unlike the
     * three response classes below, it has no constructor that takes a CeGateway type.
     */
    public class KpiResponseHeader
    {
        public Integer requestNumber;
        public Long requestTime;
        public Long halfWayTime;

        public KpiResponseHeader()
        {
        }

        public KpiResponseHeader(Integer _requestNumber, Long _requestTime, Long _halfWayTime)
        {
            this.requestNumber = _requestNumber;
            this.requestTime = _requestTime;
            this.halfWayTime = _halfWayTime;
        }

        public Long getHalfWayTime()
        {
            return halfWayTime;
        }

        public Integer getRequestNumber()
        {
            return requestNumber;
        }

        public Long getRequestTime()
        {
            return requestTime;
        }

        public void setHalfWayTime(Long halfWayTime)
        {
            this.halfWayTime = halfWayTime;
        }

        public void setRequestNumber(Integer requestNumber)
        {
            this.requestNumber = requestNumber;
        }

        public void setRequestTime(Long requestTime)
        {
            this.requestTime = requestTime;
        }

        public String toString()
        {
            return String.format("KpiResponseHeader(requestNumber=%s; requestTime=%s; halfWayTime=%s)",
                    this.requestNumber, this.requestTime, this.halfWayTime);
        }
    }

    /**
     * Holds the result of KpiFetch: the request number and time, a halfway time and the
     * generatedData bytes.
     */
    public class KpiFetchResponse
    {
        Integer requestNumber;
        Long requestTime;
        Long halfWayTime;
        public byte[] generatedData;

        public KpiFetchResponse()
        {
        }

        public KpiFetchResponse(Integer _requestNumber, Long _requestTime, Long _halfWayTime, byte[] _generatedData)
        {
            this.requestNumber = _requestNumber;
            this.requestTime = _requestTime;
            this.halfWayTime = _halfWayTime;
            this.generatedData = _generatedData;
        }

        /**
         * Copies the four fields one to one from the CeGateway response, and generatedData keeps
         * the same array reference. A null _response throws NullPointerException at the first
         * field read.
         */
        public KpiFetchResponse(CeGateway.KPI_FetchResponse _response)
        {
            this.requestNumber = _response.requestNumber;
            this.requestTime = _response.requestTime;
            this.halfWayTime = _response.halfWayTime;
            this.generatedData = _response.generatedData;
        }

        public byte[] getGeneratedData()
        {
            return generatedData;
        }

        public Long getHalfWayTime()
        {
            return halfWayTime;
        }

        public Integer getRequestNumber()
        {
            return requestNumber;
        }

        public Long getRequestTime()
        {
            return requestTime;
        }

        public void setGeneratedData(byte[] generatedData)
        {
            this.generatedData = generatedData;
        }

        public void setHalfWayTime(Long halfWayTime)
        {
            this.halfWayTime = halfWayTime;
        }

        public void setRequestNumber(Integer requestNumber)
        {
            this.requestNumber = requestNumber;
        }

        public void setRequestTime(Long requestTime)
        {
            this.requestTime = requestTime;
        }

        public String toString()
        {
            return String.format("KpiFetchResponse(requestNumber=%s; requestTime=%s; halfWayTime=%s; generatedData=%s)",
                    this.requestNumber, this.requestTime, this.halfWayTime, java.util.Arrays.toString(this.generatedData));
        }

    }

    /**
     * The single request header type taken by KpiEcho, KpiFetch and KpiPing. The three response
     * classes carry fields with the same names and types.
     */
    public class KpiRequestHeader
    {
        Integer requestNumber;
        Long requestTime;

        /**
         * Both fields stay null until the setters are called.
         */
        public KpiRequestHeader()
        {
        }

        public KpiRequestHeader(Integer _requestNumber, Long _requestTime)
        {
            this.requestNumber = _requestNumber;
            this.requestTime = _requestTime;
        }

        public Integer getRequestNumber()
        {
            return requestNumber;
        }

        public Long getRequestTime()
        {
            return requestTime;
        }

        public void setRequestNumber(Integer requestNumber)
        {
            this.requestNumber = requestNumber;
        }

        public void setRequestTime(Long requestTime)
        {
            this.requestTime = requestTime;
        }

        public String toString()
        {
            return String.format("KpiRequestHeader(requestNumber=%s; requestTime=%s)", this.requestNumber,
                    this.requestTime);
        }
    }

    /**
     * Holds the result of KpiEcho. All four of its fields are package-private, so callers outside
     * this package read them through the getters.
     */
    public class KpiEchoResponse
    {
        Integer requestNumber;
        Long requestTime;
        Long halfWayTime;
        byte[] echoedData;

        public KpiEchoResponse()
        {
        }

        public KpiEchoResponse(Integer _requestNumber, Long _requestTime, Long _halfWayTime, byte[] _echoedData)
        {
            this.requestNumber = _requestNumber;
            this.requestTime = _requestTime;
            this.halfWayTime = _halfWayTime;
            this.echoedData = _echoedData;
        }

        /**
         * Copies the CeGateway echo response field by field, and echoedData keeps the same array
         * reference rather than a copy.
         */
        public KpiEchoResponse(CeGateway.KPI_EchoResponse _response)
        {
            this.requestNumber = _response.requestNumber;
            this.requestTime = _response.requestTime;
            this.halfWayTime = _response.halfWayTime;
            this.echoedData = _response.echoedData;
        }

        public byte[] getEchoedData()
        {
            return echoedData;
        }

        public Long getHalfWayTime()
        {
            return halfWayTime;
        }

        public Integer getRequestNumber()
        {
            return requestNumber;
        }

        public Long getRequestTime()
        {
            return requestTime;
        }

        public void setEchoedData(byte[] echoedData)
        {
            this.echoedData = echoedData;
        }

        public void setHalfWayTime(Long halfWayTime)
        {
            this.halfWayTime = halfWayTime;
        }

        public void setRequestNumber(Integer requestNumber)
        {
            this.requestNumber = requestNumber;
        }

        public void setRequestTime(Long requestTime)
        {
            this.requestTime = requestTime;
        }

        public String toString()
        {
            return String.format("KpiEchoResponse(requestNumber=%s; requestTime=%s; halfWayTime=%s; echoedData=%s)",
                    this.requestNumber, this.requestTime, this.halfWayTime, java.util.Arrays.toString(this.echoedData));
        }

    }

    /**
     * Holds the result of KpiPing. It carries a received size as an Integer instead of a byte
     * array, so toString prints that number directly.
     */
    public class KpiPingResponse
    {
        Integer requestNumber;
        Long requestTime;
        Long halfWayTime;
        Integer receivedDataSize;

        public KpiPingResponse()
        {
        }

        public KpiPingResponse(Integer _requestNumber, Long _requestTime, Long _halfWayTime, Integer _receivedDataSize)
        {
            this.requestNumber = _requestNumber;
            this.requestTime = _requestTime;
            this.halfWayTime = _halfWayTime;
            this.receivedDataSize = _receivedDataSize;
        }

        /**
         * Copies the four fields from the CeGateway ping response, in the same order as the
         * four-argument constructor.
         */
        public KpiPingResponse(CeGateway.KPI_PingResponse _response)
        {
            this.requestNumber = _response.requestNumber;
            this.requestTime = _response.requestTime;
            this.halfWayTime = _response.halfWayTime;
            this.receivedDataSize = _response.receivedDataSize;
        }

        public Long getHalfWayTime()
        {
            return halfWayTime;
        }

        public Integer getReceivedDataSize()
        {
            return receivedDataSize;
        }

        public Integer getRequestNumber()
        {
            return requestNumber;
        }

        public Long getRequestTime()
        {
            return requestTime;
        }

        public void setHalfWayTime(Long halfWayTime)
        {
            this.halfWayTime = halfWayTime;
        }

        public void setReceivedDataSize(Integer receivedDataSize)
        {
            this.receivedDataSize = receivedDataSize;
        }

        public void setRequestNumber(Integer requestNumber)
        {
            this.requestNumber = requestNumber;
        }

        public void setRequestTime(Long requestTime)
        {
            this.requestTime = requestTime;
        }

        public String toString()
        {
            return String.format("KpiPingResponse(requestNumber=%s; requestTime=%s; halfWayTime=%s; receivedDataSize=%s)",
                    this.requestNumber, this.requestTime, this.halfWayTime, this.receivedDataSize);
        }
    }

    /**
     * Takes a CeGateway.SDL_Service descriptor and a channel name and returns a String. All five
     * SDL_ methods report failure through the same CeGateway.SDL_ServiceException.
     */
    String SDL_announceService(CeGateway.SDL_Service descriptor, String channel) throws CeGateway.SDL_ServiceException;

    void SDL_closeLink(String link) throws CeGateway.SDL_ServiceException;

    void SDL_declineService(String channel) throws CeGateway.SDL_ServiceException;

    /**
     * rxBytes is a primitive long, so unlike the boxed parameters of the KPI and DL methods it
     * cannot be null.
     */
    public void SDL_linkUpdate(String link, long rxBytes) throws CeGateway.SDL_ServiceException;

    /**
     * Returns a primitive int for the given link and channel.
     */
    int SDL_sendData(String link, String channel, byte[] bytes) throws CeGateway.SDL_ServiceException;

    /**
     * The only service-info call, and it declares no checked exception.
     */
    public ServiceInfoCapabilities SI_getCapabilities();

    /**
     * Incoming broadcasts arrive in the client implementation through KPI_onData1 to KPI_onData5,
     * which tag them with the numbers 1 to 5.
     */
    public void KpiStartBroadcast(Integer broadcastNumber, Integer dataSize, Integer interval);

    public void KpiStopBroadcast(Integer broadcastNumber);

    /**
     * Echo and ping send a byte array with the header, while fetch sends only the wanted response
     * size as an Integer.
     */
    public KpiEchoResponse KpiEcho(KpiRequestHeader requestHeader, byte[] data);

    public KpiFetchResponse KpiFetch(KpiRequestHeader requestHeader, Integer responseDataSize);

    public KpiPingResponse KpiPing(KpiRequestHeader requestHeader, byte[] data);

	/**
	 * DL_connect returns an Integer, and the other three DL methods take an Integer connectionId.
	 */
	public Integer DL_connect(String name, String data) throws CeGateway.DL_ServiceException;

	public void DL_sendData(Integer connectionId, String name, byte[] data) throws CeGateway.DL_ServiceException;

	/**
	 * Unlike DL_sendData, this variant returns an Integer instead of void.
	 */
	public Integer DL_sendDataAcknowledged(Integer connectionId, String name, byte[] data) throws CeGateway.DL_ServiceException;

	public void DL_disconnect(Integer connectionId) throws CeGateway.DL_ServiceException;

	/**
	 * The two source calls take no arguments and throw RSU_ServiceException, while the two
	 * transfer calls below each use their own exception type.
	 */
	void RsuRegisterSource() throws CeGateway.RSU_ServiceException;

	void RsuUnregisterSource() throws CeGateway.RSU_ServiceException;

    void RsuAbortTransfer(Integer fileId) throws CeGateway.RSU_AbortTransferException;

	/**
	 * Sends one chunk for fileId at a Long offset. Failure is reported as
	 * RSU_TransferChunkException, a type separate from the one RsuAbortTransfer throws.
	 */
	void RsuTransferChunk(Integer fileId, Long offset, byte[] chunk) throws CeGateway.RSU_TransferChunkException;



}
