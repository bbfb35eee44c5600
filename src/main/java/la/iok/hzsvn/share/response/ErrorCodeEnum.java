/*
 * Contract for error enums: a numeric code paired with its message.
 */
package la.iok.hzsvn.share.response;

public interface ErrorCodeEnum {

    public int getCode();

    public String getMessage();

}
