/*
 * Collects streams through chained setters and turns them into a Signer. getBuilder returns the
 * same static instance every time, so values set earlier stay in place for later callers until
 * they are overwritten. build stops with a NullPointerException from Preconditions unless both the
 * input and output streams are set.
 */
package com.mivaza.messaging.sps.protocol.utils.signer;

import com.google.common.base.Preconditions;

import java.io.InputStream;
import java.io.OutputStream;

public class SignerBuilder {
    /**
     * Created once when the class loads, and the private constructor keeps it the only instance.
     */
    private static SignerBuilder builder = new SignerBuilder();
    private String imageName;
    private String imagePath;
    private InputStream inputStream;
    private OutputStream outputStream;

    private SignerBuilder() {
    }

    public static SignerBuilder getBuilder(){
        return builder;
    }

    public Signer build() throws Exception {

        Signer signer = new Signer();
        Preconditions.checkNotNull(inputStream);
        Preconditions.checkNotNull(outputStream);

        signer.setInputStream(inputStream);
        signer.setOutputStream(outputStream);
        return signer;
    }

    public SignerBuilder setImageName(String imageName){
        this.imageName = imageName;
        return this;
    }

    public SignerBuilder setImagePath(String imagePath){
        this.imagePath = imagePath;
        return this;
    }

    public SignerBuilder setInputStream(InputStream inputStream){
        this.inputStream = inputStream;
        return this;
    }

    public SignerBuilder setOutputStream(OutputStream outputStream){
        this.outputStream = outputStream;
        return this;
    }


}
