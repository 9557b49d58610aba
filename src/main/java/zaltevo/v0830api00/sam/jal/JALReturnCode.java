package zaltevo.v0830api00.sam.jal;

import zaltevo.v0830api00.symbol.ReturnCode;

/**
 * Return codes used by the JAL specifically.
 *
 */
public class JALReturnCode extends ReturnCode
{
    /** 
     * Marker
     */
    public static final int JAL_RETCODE_BASE = 1000;

    /**
     * The symbol server cannot be reached.
     */
    public static final int RETCODE_SYMBOL_SERVER_UNREACHABLE = JAL_RETCODE_BASE + 0; // 1000

    /**
     * Returned when an invalid reference is passed to the JAL.
     */
    public static final int RETCODE_INVALID_REFERENCE = JAL_RETCODE_BASE + 1; // 1001

    /**
     * Thrown when the encryption algorithm is not recognized.
     */
    public static final int RETCODE_ENCRYPTION_ALGORITHM_ERROR = JAL_RETCODE_BASE + 2; // 1002

    /**
     * Returned when the version of the storage array managed by the SAM does not 
     * match the required version specified in the configuration file..
     */
    public static final int RETCODE_MANAGEMENT_CLASS_MISMATCH = JAL_RETCODE_BASE + 3; // 1003

    /**
     * The clocks between the SAM and the storage array are out of sync
     */
    public static final int RETCODE_CLOCKS_OUT_OF_SYNC = JAL_RETCODE_BASE + 4; // 1004

    /**
     * In order to bind the shareable volume on controller 1, the volume must be taken off-line. 
     * After it is taken off-line, the management software polls the volume to determine when
     * the volume has been binded, then it places the volume back on-line again . This timeout is 
     * referring to the call that is made to determine if the volume has been binded.  
     */
    public static final int RETCODE_REBOOT_WAIT_TIMEOUT_CNTLR1 = JAL_RETCODE_BASE + 5; // 1005

    /**
     * In order to bind the shareable volume on controller 2, the volume must be taken off-line. 
     * After it is taken off-line, the management software polls the volume to determine when
     * the volume has been binded, then it places the volume back on-line again.  This timeout is 
     * referring to the call that is made to determine if the volume has been binded.  
     */
    public static final int RETCODE_REBOOT_WAIT_TIMEOUT_CNTLR2 = JAL_RETCODE_BASE + 6; // 1006

    /**
     * The controller A cannot be reached.
     */
    public static final int RETCODE_CNTLR_A_UNREACHABLE = JAL_RETCODE_BASE + 7; // 1007

    /**
     * The controller B cannot be reached.
     */
    public static final int RETCODE_CNTLR_B_UNREACHABLE = JAL_RETCODE_BASE + 8; // 1008

    /**
     * The management path was not provided .
     */
    public static final int RETCODE_MGMT_PATH_NOT_PROVIDED = JAL_RETCODE_BASE + 9; // 1009

    /**
     * The path to controller A cannot be found.
     */
    public static final int RETCODE_NO_PATH_TO_CNTLR_A = JAL_RETCODE_BASE + 10; // 1010

    /**
     * The path to controller B cannot be found.
     */
    public static final int RETCODE_NO_PATH_TO_CNTLR_B = JAL_RETCODE_BASE + 11; // 1011

    /**
     * In order to clear the storage array configuration from controller 1, 6 commands are sent to the
     * controller. This timeout is referring to the amount of time that the management software is waiting
     * for all 6 of the commands to complete.    
     */
    public static final int RETCODE_CLEAR_SA_CFG_TIMEOUT_CNTLR1 = JAL_RETCODE_BASE + 12; // 1012

    /**
     * In order to clear the storage array configuration from controller 2, 6 commands are sent to the
     * controller. This timeout is referring to the amount of time that the management software is waiting
     * for all 6 of the commands to complete.    
     */
    public static final int RETCODE_CLEAR_SA_CFG_TIMEOUT_CNTLR2 = JAL_RETCODE_BASE + 13; // 1013


    /**
     * The controller A cannot be reached during a download operation
     */
    public static final int RETCODE_DOWNLOAD_CNTLR_A_UNREACHABLE = JAL_RETCODE_BASE + 15; // 1015

    /**
     * The controller B cannot be reached during a download operation
     */
    public static final int RETCODE_DOWNLOAD_CNTLR_B_UNREACHABLE = JAL_RETCODE_BASE + 16; // 1016

    /**
     * There is no path to controller A during a download operation
     */
    public static final int RETCODE_DOWNLOAD_NO_PATH_TO_CNTLR_A = JAL_RETCODE_BASE + 17; // 1017

    /**
     * There is no path to controller B during a download operation
     */
    public static final int RETCODE_DOWNLOAD_NO_PATH_TO_CNTLR_B = JAL_RETCODE_BASE + 18; // 1018

    /**
     * Construct the return code
     *
     * @param code Return code from getReturnCode.
     */
    public JALReturnCode(int code)
    {
        // JAL-specific values run upward from JAL_RETCODE_BASE, 1000, and are passed to ReturnCode
        // unchanged.
        super(code);
    }
}
