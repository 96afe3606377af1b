package com.sysalio.cegateway;

import java.io.Serializable;

/** CE Gateway interface versions and data types */
public interface CeGateway
{
	/** major version of interface */
	static public final int interfaceMajorVersion = 1;
	
	/** minor version of interface */
	static public final int interfaceMinorVersion = 0;

	/**
	 * DL service major interface version
	 */
	static public final int DL_interfaceMajorVersion = 0;
	
	/**
	 * DL service minor interface version
	 */
	static public final int DL_interfaceMinorVersion = 1;
	
	/**
	 * KPI service major interface version
	 */
	static public final int KPI_interfaceMajorVersion = 1;
	
	/**
	 * KPI service minor interface version
	 */
	static public final int KPI_interfaceMinorVersion = 0;
	
	/**
	 * RSU service major interface version
	 */
	static public final int RSU_interfaceMajorVersion = 1;
	
	/**
	 * RSU service minor interface version
	 */
	static public final int RSU_interfaceMinorVersion = 0;
	
	/**
	 * SDL service major interface version
	 */
	static public final int SDL_interfaceMajorVersion = 1;
	
	/**
	 * SDL service minor interface version
	 */
	static public final int SDL_interfaceMinorVersion = 0;
	
	/**
	 * SI service major interface version
	 */
	static public final int SI_interfaceMajorVersion = 1;
	
	/**
	 * SI service minor interface version
	 */
	static public final int SI_interfaceMinorVersion = 0;
	
	/**
	 * enum of values for priority and severity
	 */
	public static enum SDL_Level
	{
		/** priority and severity */
		MINIMUM,
		
		/** priority and severity */
		LOWER,
		
		/** priority and severity */
		LOW,
		
		/** priority and severity */
		MEDIUM,
		
		/** priority and severity */
		HIGH,
		
		/** priority and severity */
		HIGHER,
		
		/** priority and severity */
		MAXIMUM
	}
	
	/**
	 * data structure to describe a service
	 */
	public static class SDL_Service implements Serializable
	{
		/**
		 * device name string of service
		 */
		public String deviceName;

		/**
		 * device name string of service
		 */
		public String getDeviceName(){ return deviceName; }
		
		/**
		 * device name string of service
		 */
		public void setDeviceName(String val){ deviceName = val; }
				
		/**
		 * device identifier string of service
		 */
		public String deviceId;

		/**
		 * device identifier string of service
		 */
		public String getDeviceId(){ return deviceId; }
		
		/**
		 * device identifier string of service
		 */
		public void setDeviceId(String val){ deviceId = val; }
				
		/**
		 * app name string of service
		 */
		public String appName;

		/**
		 * app name string of service
		 */
		public String getAppName(){ return appName; }
		
		/**
		 * app name string of service
		 */
		public void setAppName(String val){ appName = val; }
				
		/**
		 * service name string of service
		 */
		public String serviceName;

		/**
		 * service name string of service
		 */
		public String getServiceName(){ return serviceName; }
		
		/**
		 * service name string of service
		 */
		public void setServiceName(String val){ serviceName = val; }
				
		/**
		 * allowed bandwidth of service
		 */
		public Long allowedBandwidth;

		/**
		 * allowed bandwidth of service
		 */
		public Long getAllowedBandwidth(){ return allowedBandwidth; }
		
		/**
		 * allowed bandwidth of service
		 */
		public void setAllowedBandwidth(Long val){ allowedBandwidth = val; }
				
		/**
		 * priority of service
		 */
		public SDL_Level priority;

		/**
		 * priority of service
		 */
		public SDL_Level getPriority(){ return priority; }
		
		/**
		 * priority of service
		 */
		public void setPriority(SDL_Level val){ priority = val; }
				
		/**
		 * severity of service
		 */
		public SDL_Level severity;

		/**
		 * severity of service
		 */
		public SDL_Level getSeverity(){ return severity; }
		
		/**
		 * severity of service
		 */
		public void setSeverity(SDL_Level val){ severity = val; }
				
		/**
		 * buffer size of service
		 */
		public Long bufferSize;

		/**
		 * buffer size of service
		 */
		public Long getBufferSize(){ return bufferSize; }
		
		/**
		 * buffer size of service
		 */
		public void setBufferSize(Long val){ bufferSize = val; }
				
		/**
		 * capacity of service
		 */
		public Long capacity;

		/**
		 * capacity of service
		 */
		public Long getCapacity(){ return capacity; }
		
		/**
		 * capacity of service
		 */
		public void setCapacity(Long val){ capacity = val; }
				
		/**
		 * construct service
		 */
		public SDL_Service()
		{
		}
		
		/**
		 * construct service
		 * @param deviceName
		 * @param deviceId
		 * @param appName
		 * @param serviceName
		 * @param allowedBandwidth
		 * @param priority
		 * @param severity
		 * @param bufferSize
		 * @param capacity
		 */
		public SDL_Service( String deviceName, String deviceId, String appName, String serviceName, Long allowedBandwidth, SDL_Level priority, SDL_Level severity, Long bufferSize, Long capacity )
		{
			// Stores each argument as given, with no checks. Every field is an object type, so any
			// of them may be null, including the Long sizes and both levels.
			this.deviceName = deviceName;
			this.deviceId = deviceId;
			this.appName = appName;
			this.serviceName = serviceName;
			this.allowedBandwidth = allowedBandwidth;
			// priority and severity share SDL_Level. Its constants compare in declaration order,
			// from MINIMUM (ordinal 0) to MAXIMUM (ordinal 6).
			this.priority = priority;
			this.severity = severity;
			this.bufferSize = bufferSize;
			this.capacity = capacity;
		}

		/** @return string description */
		@Override
		public String toString()
		{
			// Null fields print as "null". With only deviceName "a" set, the text starts
			// "SDL_Service(deviceName=a; deviceId=null; ...".
			return String.format( "SDL_Service(deviceName=%s; deviceId=%s; appName=%s; serviceName=%s; allowedBandwidth=%s; priority=%s; severity=%s; bufferSize=%s; capacity=%s)", deviceName, deviceId, appName, serviceName, allowedBandwidth, priority, severity, bufferSize, capacity );
		}
	}
	
	/**
	 * enum of result values for opening a link
	 */
	public static enum SDL_OpenLinkResult
	{
		/**
		 * link was accepted
		 */
		ACCEPT_LINK,
		
		/**
		 * link was rejected (busy)
		 */
		REJECT_BUSY,
		
		/**
		 * link was rejected (invalid argument)
		 */
		REJECT_INVALID_ARGUMENT
	}
	
	/**
	 * enum of reasons for SDL_ServiceException
	 */
	public static enum SDL_ServiceExceptionReason
	{
		/**
		 * invalid argument
		 */
		INVALID_ARGUMENT,
		
		/**
		 * service already in use
		 */
		ALREADY_IN_USE,
		
		/**
		 * permission denied
		 */
		PERMISSION_DENIED,
		
		/**
		 * inadequate entitlement
		 */
		INADEQUATE_ENTITLEMENT,
		
		/**
		 * link is not valid
		 */
		INVALID_LINK,
		
		/**
		 * service not valid
		 */
		INVALID_SERVICE,
		
		/**
		 * banned for lifecycle
		 */
		BANNED_FOR_LIFECYCLE,
		
		/**
		 * data size exceeds the buffer size
		 */
		EXCEEDS_BUFFER_SIZE
	}
	
	/**
	 * exception type with defined reason
	 */
	public static class SDL_ServiceException extends Exception
	{
		/**
		 * reason for exception
		 */
		public SDL_ServiceExceptionReason reason;

		/**
		 * reason for exception
		 */
		public SDL_ServiceExceptionReason getReason(){ return reason; }
		
		/**
		 * reason for exception
		 */
		public void setReason(SDL_ServiceExceptionReason val){ reason = val; }
				
		/**
		 * construct exception
		 */
		public SDL_ServiceException()
		{
			// Leaves reason null, so getMessage returns "reason=null" until setReason is called.
			super();
		}
		
		/**
		 * construct exception
		 * @param reason
		 */
		public SDL_ServiceException( SDL_ServiceExceptionReason reason )
		{
			// No message is passed to Exception. getMessage builds it from reason on every call,
			// so a later setReason changes the message too.
			super();
			this.reason = reason;
		}

		/** @return exception message */
		@Override
		public String getMessage()
		{
			// For INVALID_LINK this returns "reason=INVALID_LINK". Throwable.toString uses this
			// text, giving "com.sysalio.cegateway.CeGateway$SDL_ServiceException:
			// reason=INVALID_LINK".
			return String.format( "reason=%s", reason );
		}
	}
	
	/**
	 * enum of reasons for DL_ServiceException
	 */
	public static enum DL_ServiceExceptionReason
	{
		/**
		 * invalid argument
		 */
		INVALID_ARGUMENT,
		
		/**
		 * data size exceeded
		 */
		DATA_SIZE_EXCEEDED,
		
		/**
		 * service already in use
		 */
		ALREADY_IN_USE,
		
		/**
		 * permission denied
		 */
		PERMISSION_DENIED,
		
		/**
		 * OAP app unknown
		 */
		UNKNOWN_OAP_APP
	}
	
	/**
	 * exception type with defined reason
	 */
	public static class DL_ServiceException extends Exception
	{
		/**
		 * reason for exception
		 */
		public DL_ServiceExceptionReason reason;

		/**
		 * reason for exception
		 */
		public DL_ServiceExceptionReason getReason(){ return reason; }
		
		/**
		 * reason for exception
		 */
		public void setReason(DL_ServiceExceptionReason val){ reason = val; }
				
		/**
		 * construct exception
		 */
		public DL_ServiceException()
		{
			// As with the SDL exception, reason stays null and the message reads "reason=null".
			super();
		}
		
		/**
		 * construct exception
		 * @param reason
		 */
		public DL_ServiceException( DL_ServiceExceptionReason reason )
		{
			// reason is read when the message is built, not fixed here, so a later setReason
			// changes getMessage.
			super();
			this.reason = reason;
		}

		/** @return exception message */
		@Override
		public String getMessage()
		{
			// For example, DATA_SIZE_EXCEEDED gives "reason=DATA_SIZE_EXCEEDED".
			return String.format( "reason=%s", reason );
		}
	}
	
	/**
	 * enum of reasons for RSU_ServiceException
	 */
	public static enum RSU_ServiceExceptionReason
	{
		/**
		 * another source is active
		 */
		ANOTHER_SOURCE_ACTIVE
	}
	
	/**
	 * exception type with defined reason
	 */
	public static class RSU_ServiceException extends Exception
	{
		/**
		 * reason for exception
		 */
		public RSU_ServiceExceptionReason reason;

		/**
		 * reason for exception
		 */
		public RSU_ServiceExceptionReason getReason(){ return reason; }
		
		/**
		 * reason for exception
		 */
		public void setReason(RSU_ServiceExceptionReason val){ reason = val; }
				
		/**
		 * construct exception
		 */
		public RSU_ServiceException()
		{
			// The reason enum has a single constant, yet this constructor still leaves reason
			// null.
			super();
		}
		
		/**
		 * construct exception
		 * @param reason
		 */
		public RSU_ServiceException( RSU_ServiceExceptionReason reason )
		{
			// Stored unchecked, so passing null gives the same state as the no-argument
			// constructor.
			super();
			this.reason = reason;
		}

		/** @return exception message */
		@Override
		public String getMessage()
		{
			// Only two texts are possible: "reason=ANOTHER_SOURCE_ACTIVE" or "reason=null".
			return String.format( "reason=%s", reason );
		}
	}
	
	/**
	 * enum of reasons for RSU_TransferChunkException
	 */
	public static enum RSU_TransferChunkExceptionReason
	{
		/**
		 * transfer aborted
		 */
		ABORTED,
		
		/**
		 * invalid argument
		 */
		INVALID_ARGUMENT,
		
		/**
		 * internal error
		 */
		INTERNAL_ERROR,
		
		/**
		 * permission denied
		 */
		PERMISSION_DENIED
	}
	
	/**
	 * exception type when transferring a chunk (with defined reason)
	 */
	public static class RSU_TransferChunkException extends Exception
	{
		/**
		 * reason for exception
		 */
		public RSU_TransferChunkExceptionReason reason;

		/**
		 * reason for exception
		 */
		public RSU_TransferChunkExceptionReason getReason(){ return reason; }
		
		/**
		 * reason for exception
		 */
		public void setReason(RSU_TransferChunkExceptionReason val){ reason = val; }
				
		/**
		 * construct exception
		 */
		public RSU_TransferChunkException()
		{
			// reason starts null, so getMessage returns "reason=null".
			super();
		}
		
		/**
		 * construct exception
		 * @param reason
		 */
		public RSU_TransferChunkException( RSU_TransferChunkExceptionReason reason )
		{
			// Any of ABORTED, INVALID_ARGUMENT, INTERNAL_ERROR, PERMISSION_DENIED, or null is
			// stored unchecked.
			super();
			this.reason = reason;
		}

		/** @return exception message */
		@Override
		public String getMessage()
		{
			// For example, ABORTED gives "reason=ABORTED".
			return String.format( "reason=%s", reason );
		}
	}
	
	/**
	 * enum of reasons for RSU_AbortTransferException
	 */
	public static enum RSU_AbortTransferExceptionReason
	{
		/**
		 * invalid argument
		 */
		INVALID_ARGUMENT,
		
		/**
		 * permission denied
		 */
		PERMISSION_DENIED
	}
	
	/**
	 * exception type when aborting a transfer (with defined reason)
	 */
	public static class RSU_AbortTransferException extends Exception
	{
		/**
		 * reason for exception
		 */
		public RSU_AbortTransferExceptionReason reason;

		/**
		 * reason for exception
		 */
		public RSU_AbortTransferExceptionReason getReason(){ return reason; }
		
		/**
		 * reason for exception
		 */
		public void setReason(RSU_AbortTransferExceptionReason val){ reason = val; }
				
		/**
		 * construct exception
		 */
		public RSU_AbortTransferException()
		{
			// reason starts null, as in the other exception types here.
			super();
		}
		
		/**
		 * construct exception
		 * @param reason
		 */
		public RSU_AbortTransferException( RSU_AbortTransferExceptionReason reason )
		{
			// Stored unchecked, so only INVALID_ARGUMENT, PERMISSION_DENIED or null can be held.
			super();
			this.reason = reason;
		}

		/** @return exception message */
		@Override
		public String getMessage()
		{
			return String.format( "reason=%s", reason );
		}
	}
	
	/**
	 * broadcast data
	 */
	public static class KPI_BroadcastData implements Serializable
	{
		/**
		 * serial number
		 */
		public Integer serialNumber;

		/**
		 * serial number
		 */
		public Integer getSerialNumber(){ return serialNumber; }
		
		/**
		 * serial number
		 */
		public void setSerialNumber(Integer val){ serialNumber = val; }
				
		/**
		 * current time
		 */
		public Long currentTime;

		/**
		 * current time
		 */
		public Long getCurrentTime(){ return currentTime; }
		
		/**
		 * current time
		 */
		public void setCurrentTime(Long val){ currentTime = val; }
				
		/**
		 * broadcast data
		 */
		public byte[] data;

		/**
		 * broadcast data
		 */
		public byte[] getData(){ return data; }
		
		/**
		 * broadcast data
		 */
		public void setData(byte[] val){ data = val; }
				
		/**
		 * construct broadcast data
		 */
		public KPI_BroadcastData()
		{
		}
		
		/**
		 * construct broadcast data
		 * @param serialNumber
		 * @param currentTime
		 * @param data
		 */
		public KPI_BroadcastData( Integer serialNumber, Long currentTime, byte[] data )
		{
			// data keeps the caller's array itself, not a copy, so later changes to that array
			// show up in this object.
			this.serialNumber = serialNumber;
			this.currentTime = currentTime;
			this.data = data;
		}

		/** @return string description */
		@Override
		public String toString()
		{
			// %s on a byte array prints its type and identity hash, such as "[B@6d06d69c", not the
			// bytes.
			return String.format( "KPI_BroadcastData(serialNumber=%s; currentTime=%s; data=%s)", serialNumber, currentTime, data );
		}
	}
	
	/**
	 * request header
	 */
	public static class KPI_RequestHeader implements Serializable
	{
		/**
		 * request number
		 */
		public Integer requestNumber;

		/**
		 * request number
		 */
		public Integer getRequestNumber(){ return requestNumber; }
		
		/**
		 * request number
		 */
		public void setRequestNumber(Integer val){ requestNumber = val; }
				
		/**
		 * request time
		 */
		public Long requestTime;

		/**
		 * request time
		 */
		public Long getRequestTime(){ return requestTime; }
		
		/**
		 * request time
		 */
		public void setRequestTime(Long val){ requestTime = val; }
				
		/**
		 * construct request header
		 */
		public KPI_RequestHeader()
		{
		}
		
		/**
		 * construct request header
		 * @param requestNumber
		 * @param requestTime
		 */
		public KPI_RequestHeader( Integer requestNumber, Long requestTime )
		{
			// The same two fields open KPI_ResponseHeader and each KPI response type.
			this.requestNumber = requestNumber;
			this.requestTime = requestTime;
		}

		/** @return string description */
		@Override
		public String toString()
		{
			// Null numbers print as "null", so the no-argument constructor gives
			// "KPI_RequestHeader(requestNumber=null; requestTime=null)".
			return String.format( "KPI_RequestHeader(requestNumber=%s; requestTime=%s)", requestNumber, requestTime );
		}
	}
	
	/**
	 * response header
	 */
	public static class KPI_ResponseHeader implements Serializable
	{
		/**
		 * request number
		 */
		public Integer requestNumber;

		/**
		 * request number
		 */
		public Integer getRequestNumber(){ return requestNumber; }
		
		/**
		 * request number
		 */
		public void setRequestNumber(Integer val){ requestNumber = val; }
				
		/**
		 * request time
		 */
		public Long requestTime;

		/**
		 * request time
		 */
		public Long getRequestTime(){ return requestTime; }
		
		/**
		 * request time
		 */
		public void setRequestTime(Long val){ requestTime = val; }
				
		/**
		 * half way time
		 */
		public Long halfWayTime;

		/**
		 * half way time
		 */
		public Long getHalfWayTime(){ return halfWayTime; }
		
		/**
		 * half way time
		 */
		public void setHalfWayTime(Long val){ halfWayTime = val; }
				
		/**
		 * construct response header
		 */
		public KPI_ResponseHeader()
		{
		}
		
		/**
		 * construct response header
		 * @param requestNumber
		 * @param requestTime
		 * @param halfWayTime
		 */
		public KPI_ResponseHeader( Integer requestNumber, Long requestTime, Long halfWayTime )
		{
			// Repeats the request header's two fields and adds halfWayTime. Nothing here derives
			// halfWayTime from them.
			this.requestNumber = requestNumber;
			this.requestTime = requestTime;
			this.halfWayTime = halfWayTime;
		}

		/** @return string description */
		@Override
		public String toString()
		{
			return String.format( "KPI_ResponseHeader(requestNumber=%s; requestTime=%s; halfWayTime=%s)", requestNumber, requestTime, halfWayTime );
		}
	}
	
	/**
	 * ping response content
	 */
	public static class KPI_PingResponse implements Serializable
	{
		/**
		 * request number
		 */
		public Integer requestNumber;

		/**
		 * request number
		 */
		public Integer getRequestNumber(){ return requestNumber; }
		
		/**
		 * request number
		 */
		public void setRequestNumber(Integer val){ requestNumber = val; }
				
		/**
		 * request time
		 */
		public Long requestTime;

		/**
		 * request time
		 */
		public Long getRequestTime(){ return requestTime; }
		
		/**
		 * request time
		 */
		public void setRequestTime(Long val){ requestTime = val; }
				
		/**
		 * half way time
		 */
		public Long halfWayTime;

		/**
		 * half way time
		 */
		public Long getHalfWayTime(){ return halfWayTime; }
		
		/**
		 * half way time
		 */
		public void setHalfWayTime(Long val){ halfWayTime = val; }
				
		/**
		 * size of received data
		 */
		public Integer receivedDataSize;

		/**
		 * size of received data
		 */
		public Integer getReceivedDataSize(){ return receivedDataSize; }
		
		/**
		 * size of received data
		 */
		public void setReceivedDataSize(Integer val){ receivedDataSize = val; }
				
		/**
		 * construct response
		 */
		public KPI_PingResponse()
		{
		}
		
		/**
		 * construct response
		 * @param requestNumber
		 * @param requestTime
		 * @param halfWayTime
		 * @param receivedDataSize
		 */
		public KPI_PingResponse( Integer requestNumber, Long requestTime, Long halfWayTime, Integer receivedDataSize )
		{
			// Carries only a count of received data, unlike the echo and fetch responses, which
			// hold byte arrays.
			this.requestNumber = requestNumber;
			this.requestTime = requestTime;
			this.halfWayTime = halfWayTime;
			this.receivedDataSize = receivedDataSize;
		}

		/** @return string description */
		@Override
		public String toString()
		{
			return String.format( "KPI_PingResponse(requestNumber=%s; requestTime=%s; halfWayTime=%s; receivedDataSize=%s)", requestNumber, requestTime, halfWayTime, receivedDataSize );
		}
	}
	
	/**
	 * echo response content
	 */
	public static class KPI_EchoResponse implements Serializable
	{
		/**
		 * request number
		 */
		public Integer requestNumber;

		/**
		 * request number
		 */
		public Integer getRequestNumber(){ return requestNumber; }
		
		/**
		 * request number
		 */
		public void setRequestNumber(Integer val){ requestNumber = val; }
				
		/**
		 * request time
		 */
		public Long requestTime;

		/**
		 * request time
		 */
		public Long getRequestTime(){ return requestTime; }
		
		/**
		 * request time
		 */
		public void setRequestTime(Long val){ requestTime = val; }
				
		/**
		 * half way time
		 */
		public Long halfWayTime;

		/**
		 * half way time
		 */
		public Long getHalfWayTime(){ return halfWayTime; }
		
		/**
		 * half way time
		 */
		public void setHalfWayTime(Long val){ halfWayTime = val; }
				
		/**
		 * echoed data
		 */
		public byte[] echoedData;

		/**
		 * echoed data
		 */
		public byte[] getEchoedData(){ return echoedData; }
		
		/**
		 * echoed data
		 */
		public void setEchoedData(byte[] val){ echoedData = val; }
				
		/**
		 * construct response
		 */
		public KPI_EchoResponse()
		{
		}
		
		/**
		 * construct response
		 * @param requestNumber
		 * @param requestTime
		 * @param halfWayTime
		 * @param echoedData
		 */
		public KPI_EchoResponse( Integer requestNumber, Long requestTime, Long halfWayTime, byte[] echoedData )
		{
			// echoedData is the caller's array, not a copy.
			this.requestNumber = requestNumber;
			this.requestTime = requestTime;
			this.halfWayTime = halfWayTime;
			this.echoedData = echoedData;
		}

		/** @return string description */
		@Override
		public String toString()
		{
			// echoedData prints as an array identity such as "[B@6d06d69c", not its contents.
			return String.format( "KPI_EchoResponse(requestNumber=%s; requestTime=%s; halfWayTime=%s; echoedData=%s)", requestNumber, requestTime, halfWayTime, echoedData );
		}
	}
	
	/**
	 * fetch response content
	 */
	public static class KPI_FetchResponse implements Serializable
	{
		/**
		 * request number
		 */
		public Integer requestNumber;

		/**
		 * request number
		 */
		public Integer getRequestNumber(){ return requestNumber; }
		
		/**
		 * request number
		 */
		public void setRequestNumber(Integer val){ requestNumber = val; }
				
		/**
		 * request time
		 */
		public Long requestTime;

		/**
		 * request time
		 */
		public Long getRequestTime(){ return requestTime; }
		
		/**
		 * request time
		 */
		public void setRequestTime(Long val){ requestTime = val; }
				
		/**
		 * half way time
		 */
		public Long halfWayTime;

		/**
		 * half way time
		 */
		public Long getHalfWayTime(){ return halfWayTime; }
		
		/**
		 * half way time
		 */
		public void setHalfWayTime(Long val){ halfWayTime = val; }
				
		/**
		 * generated data
		 */
		public byte[] generatedData;

		/**
		 * generated data
		 */
		public byte[] getGeneratedData(){ return generatedData; }
		
		/**
		 * generated data
		 */
		public void setGeneratedData(byte[] val){ generatedData = val; }
				
		/**
		 * construct response
		 */
		public KPI_FetchResponse()
		{
		}
		
		/**
		 * construct response
		 * @param requestNumber
		 * @param requestTime
		 * @param halfWayTime
		 * @param generatedData
		 */
		public KPI_FetchResponse( Integer requestNumber, Long requestTime, Long halfWayTime, byte[] generatedData )
		{
			// generatedData is kept by reference, so editing the passed array changes this
			// response.
			this.requestNumber = requestNumber;
			this.requestTime = requestTime;
			this.halfWayTime = halfWayTime;
			this.generatedData = generatedData;
		}

		/** @return string description */
		@Override
		public String toString()
		{
			// As in the echo response, generatedData prints as the array's identity, not its
			// bytes.
			return String.format( "KPI_FetchResponse(requestNumber=%s; requestTime=%s; halfWayTime=%s; generatedData=%s)", requestNumber, requestTime, halfWayTime, generatedData );
		}
	}
}
