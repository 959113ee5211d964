/*
 * Maps SMPP command status codes from submit responses to a text description and a recoverable
 * flag, exposed through MediumCommandStatus. LmsSMPPClient converts each response code with
 * fromCode and attaches the result to the status it reports. Only four entries are marked not
 * recoverable: invalid source address, invalid destination address, invalid password and invalid
 * system ID.
 */
package com.mivaza.messaging.client.handlers.medium.smpp;

import com.mivaza.messaging.sps.protocol.messages.MediumCommandStatus;

/**
 * SMPP statuses which the software interpret and handle.
 */
public enum SmppCommandStatus implements MediumCommandStatus
{
    /**
     * Even the no-error code is marked recoverable; the flag is reported as it is written here.
     */
    ESME_ROK(0x00000000,"No Error",true),
    ESME_RINVMSGLEN(0x00000001,"Message Length is invalid",true),
    ESME_RINVCMDLEN(0x00000002,"Command Length is invalid",true),
    ESME_RINVCMDID(0x00000003,"Invalid Command ID",true),
    ESME_RINVBNDSTS(0x00000004,"Incorrect BIND Status for given command",true),
    ESME_RALYBND(0x00000005,"ESME Already in Bound State",true),
    ESME_RINVPRTFLG(0x00000006,"Invalid Priority Flag",true),
    ESME_RINVREGDLVFLG(0x00000007,"Invalid Registered Delivery Flag",true),
    ESME_RSYSERR(0x00000008,"System Error",true),
    /**
     * First entry with recoverable set to false.
     */
    ESME_RINVSRCADR(0x0000000A,"Invalid Source Address",false),
    ESME_RINVDSTADR(0x0000000B,"Invalid Dest Addr",false),
    ESME_RINVMSGID(0x0000000C,"Message ID is invalid",true),
    ESME_RBINDFAIL(0x0000000D,"Bind Failed",true),
    ESME_RINVPASWD(0x0000000E,"Invalid Password",false),
    ESME_RINVSYSID(0x0000000F,"Invalid System ID",false),
    ESME_RCANCELFAIL(0x00000011,"Cancel SM Failed",true),
    ESME_RREPLACEFAIL(0x00000013,"Replace SM Failed",true),
    ESME_RMSGQFUL(0x00000014,"Message Queue Full",true),
    ESME_RINVSERTYP(0x00000015,"Invalid Service Type",true),
    ESME_RINVNUMDESTS(0x00000033,"Invalid number of destinations",true),
    ESME_RINVDLNAME(0x00000034,"Invalid Distribution List name",true),
    ESME_RINVDESTFLAG(0x00000040,"Destination flag is invalid",true),
    ESME_RINVSUBREP(0x00000042,"Invalid \u2018submit with replace\u2019 request",true), 
    ESME_RINVESMCLASS(0x00000043,"Invalid esm_class field data",true),
    ESME_RCNTSUBDL(0x00000044,"Cannot Submit to Distribution List",true),
    ESME_RSUBMITFAIL(0x00000045,"submit_sm or submit_multi failed",true),
    ESME_RINVSRCTON(0x00000048,"Invalid Source address TON",true),
    ESME_RINVSRCNPI(0x00000049,"Invalid Source address NPI",true),
    ESME_RINVDSTTON(0x00000050,"Invalid Destination address TON",true),
    ESME_RINVDSTNPI(0x00000051,"Invalid Destination address NPI",true),
    ESME_RINVSYSTYP(0x00000053,"Invalid system_type field",true),
    ESME_RINVREPFLAG(0x00000054,"Invalid replace_if_present flag",true), 
    ESME_RINVNUMMSGS(0x00000055,"Invalid number of messages",true),
    ESME_RTHROTTLED(0x00000058,"Throttling error (ESME has exceeded allowed message limits)",true), 
    ESME_RINVSCHED(0x00000061,"Invalid Scheduled Delivery Time",true),
    ESME_RINVEXPIRY(0x00000062,"Invalid message validity period (Expiry time)",true),
    ESME_RINVDFTMSGID(0x00000063,"Predefined Message Invalid or Not Found",true),
    ESME_RX_T_APPN(0x00000064,"ESME Receiver Temporary App Error Code",true), 
    ESME_RX_P_APPN(0x00000065,"ESME Receiver Permanent App Error Code",true),
    ESME_RX_R_APPN(0x00000066,"ESME Receiver Reject Message Error Code",true),
    ESME_RQUERYFAIL(0x00000067,"query_sm request failed",true),
    ESME_RINVOPTPARSTREAM(0x000000C0,"Error in the optional part of the PDU Body",true),
    ESME_ROPTPARNOTALLWD(0x000000C1,"Optional Parameter not allowed",true),
    ESME_RINVPARLEN(0x000000C2,"Invalid Parameter Length",true),
    ESME_RMISSINGOPTPARAM(0x000000C3,"Expected Optional Parameter missing",true),
    ESME_RINVOPTPARAMVAL(0x000000C4,"Invalid Optional Parameter Value",true),
    ESME_RDELIVERYFAILURE(0x000000FE,"Delivery Failure (used for data_sm_resp)",true),
    ESME_RUNKNOWNERR(0x000000FF,"Unknown Error",true)
    ;

    /**
     * All three fields are set once by the constructor and never changed.
     */
    private int statusCode;
    private String statusMessage;
    private boolean recoverable;

    private SmppCommandStatus(int statusCode, String statusMessage, boolean recoverable)
    {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.recoverable = recoverable;
    }
    
    /**
     * Linear scan over values(), which returns a new array on each call. fromCode(0x0B) returns
     * ESME_RINVDSTADR, and a code such as 0x09 that no entry holds returns null.
     */
    public static SmppCommandStatus fromCode(int code)
    {
        for(SmppCommandStatus status : SmppCommandStatus.values())
        {
            if(status.statusCode == code)
            {
                return status;
            }
        }
        
        return null;
    }
    

    /**
     * Decimal text rather than hex: ESME_RINVDSTADR gives "11" and ESME_RUNKNOWNERR gives "255".
     */
    public String getStatusCode()
    {
        return Integer.toString(statusCode);
    }
    
    /**
     * The same value as an int, for numeric comparison.
     */
    public int getStatusCodeInt()
    {
        return statusCode;
    }
    
    public String getStatusMessage()
    {
        return statusMessage;
    }
    
    /**
     * Returns the flag given at declaration; this enum takes no action based on it.
     */
    public boolean isRecoverable()
    {
        return recoverable;
    }
    

}
