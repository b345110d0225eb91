/*
 * Parser for responses whose body is ignored: parse always returns null, and validate accepts
 * exactly that null.
 */
package com.iqiyi.selmeno;

public class EmptyResponseParser implements Parser<BaseResult> {
    @Override
    public BaseResult parse(byte[] data, String charsetName) throws Exception {
        return null;
    }

    @Override
    public boolean validate(BaseResult baseResult) {
        return baseResult == null;
    }
}
