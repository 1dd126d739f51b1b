/*
 * Holds the fields of one TLS certificate as strings in a fixed-size array, one slot per
 * TlsCertItem constant. The constructor and every setter are package-private, so outside this
 * package an instance can only be read, through the public getters. Each accessor indexes the
 * array with its enum constant's ordinal, and strResource holds a label for each slot in the same
 * order. Equality, hashing and text form depend only on the array contents.
 */
package com.rallavex.mfw.sdk;

import java.util.Arrays;

/**
 * @brief It is data class that is using for storing the tls certification informations.
 */
public class PLCM_MFW_TLSCertInfo {
    
    /**
     * Labels for the 15 slots in TlsCertItem order; its length also sizes the array, so a constant
     * added to TlsCertItem without a label here leaves the array one short and that constant's
     * getter throws.
     */
    static final String[] strResource = 
    {
        "Version",
        "SerialNumber",
        "NotBefore",
        "NotAfter",
        "Issuer",
        "Subject",
        "SignatureAlgorithm",
        "FingerPrintAlgorithm",
        "FingerPrint",        
        "Publickey",
        "BasicContraints",
        "KeyUsage",
        "ExtendedKeyUsage",
        "SubjectAlternateNames",
        "PemCert"
    };
       
    /**
     * Slots stay null until their setter runs, so the getter of a field never set returns null.
     */
    private String[] mTlsCertInfo;
    
    PLCM_MFW_TLSCertInfo () {
        mTlsCertInfo = new String[strResource.length];
    };
    
    /**
     * Each getter and setter pair shares one slot, e.g. setPemCert writes index 14 and getPemCert
     * reads it back.
     */
    public String getVersion() { return mTlsCertInfo[TlsCertItem.Version.ordinal()]; }

    void setVersion(String version) { mTlsCertInfo[TlsCertItem.Version.ordinal()] = version;}
    
    public String getSerialNumber() { return mTlsCertInfo[TlsCertItem.SerialNumber.ordinal()]; }

    void setSerialNumber(String serialNumber) {mTlsCertInfo[TlsCertItem.SerialNumber.ordinal()] = serialNumber;}
    
    public String getNotBefore() { return mTlsCertInfo[TlsCertItem.NotBefore.ordinal()]; }
    
    void setNotBefore(String notBefore) {mTlsCertInfo[TlsCertItem.NotBefore.ordinal()] = notBefore;}  
    
    public String getNotAfter() { return mTlsCertInfo[TlsCertItem.NotAfter.ordinal()]; }
    
    void setNotAfter(String notAfter) {mTlsCertInfo[TlsCertItem.NotAfter.ordinal()] = notAfter;} 
    
    public String getIssuer() { return mTlsCertInfo[TlsCertItem.Issuer.ordinal()]; }
    
    void setIssuer(String issuer) {mTlsCertInfo[TlsCertItem.Issuer.ordinal()] = issuer;}
    
    public String getSubject() { return mTlsCertInfo[TlsCertItem.Subject.ordinal()]; }
    
    void setSubject(String subject) {mTlsCertInfo[TlsCertItem.Subject.ordinal()] = subject;}   
    
    public String getSignatureAlgorithm() { return mTlsCertInfo[TlsCertItem.SignatureAlgorithm.ordinal()]; }
    
    void setSignatureAlgorithm(String signatureAlgorithm) {mTlsCertInfo[TlsCertItem.SignatureAlgorithm.ordinal()] = signatureAlgorithm;}  
    
    public String getFingerPrintAlgorithm() { return mTlsCertInfo[TlsCertItem.FingerPrintAlgorithm.ordinal()]; }
    
    void setFingerPrintAlgorithm(String fingerPrintAlgorithm) {mTlsCertInfo[TlsCertItem.FingerPrintAlgorithm.ordinal()] = fingerPrintAlgorithm;}

    public String getFingerPrint() { return mTlsCertInfo[TlsCertItem.FingerPrint.ordinal()]; }
    
    void setFingerPrint(String fingerPrint) {mTlsCertInfo[TlsCertItem.FingerPrint.ordinal()] = fingerPrint;}      
    
    public String getPublickey() { return mTlsCertInfo[TlsCertItem.Publickey.ordinal()]; }
    
    void setPublickey(String publickey) {mTlsCertInfo[TlsCertItem.Publickey.ordinal()] = publickey;}
    
    public String getBasicContraints() { return mTlsCertInfo[TlsCertItem.BasicContraints.ordinal()]; }
    
    void setBasicContraints(String basicContraints) {mTlsCertInfo[TlsCertItem.BasicContraints.ordinal()] = basicContraints;}  
    
    public String getKeyUsage() { return mTlsCertInfo[TlsCertItem.KeyUsage.ordinal()]; }

    void setKeyUsage(String keyUsage) {mTlsCertInfo[TlsCertItem.KeyUsage.ordinal()] = keyUsage;}   
    
    public String getExtendedKeyUsage() { return mTlsCertInfo[TlsCertItem.ExtendedKeyUsage.ordinal()]; }
    
    void setExtendedKeyUsage(String extendedKeyUsage) {mTlsCertInfo[TlsCertItem.ExtendedKeyUsage.ordinal()] = extendedKeyUsage;}  
    
    public String getSubjectAlternateNames() { return mTlsCertInfo[TlsCertItem.SubjectAlternateNames.ordinal()]; }
    
    void setSubjectAlternateNames(String subjectAlternateNames) {mTlsCertInfo[TlsCertItem.SubjectAlternateNames.ordinal()] = subjectAlternateNames;}   
    
    public String getPemCert() { return mTlsCertInfo[TlsCertItem.PemCert.ordinal()]; }
    
    void setPemCert(String pemCert) {mTlsCertInfo[TlsCertItem.PemCert.ordinal()] = pemCert;}  

    /**
     * Ordinals are the array indexes, from Version at 0 to PemCert at 14; reordering the constants
     * moves every field to another slot and breaks the match with the strResource labels.
     */
    enum TlsCertItem{
        Version,
        SerialNumber,
        NotBefore,
        NotAfter,
        Issuer,
        Subject,
        SignatureAlgorithm,
        FingerPrintAlgorithm,
        FingerPrint,
        Publickey,
        BasicContraints,
        KeyUsage,
        ExtendedKeyUsage,
        SubjectAlternateNames,
        PemCert        
    }

    /**
     * @brief redefine the hashCode() function
     */
    @Override
    public int hashCode() {
        final int prime = 31;
            int result = 1;
        // Null slots count as 0, so every instance with no fields set gets the same hash.
        result = prime * result + Arrays.hashCode(mTlsCertInfo);
        return result;
    }

    /**
     * @brief redefine the equals() function
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because the class is not final, this check makes a subclass instance unequal to a plain
        // instance with the same fields.
        if (getClass() != obj.getClass())
            return false;
                PLCM_MFW_TLSCertInfo other = (PLCM_MFW_TLSCertInfo) obj;
        // Slots are compared pairwise with null-safe equals, so two instances with the same fields
        // set and all the others null are equal.
        if (!Arrays.equals(mTlsCertInfo, other.mTlsCertInfo))
            return false;
    return true;
    }

     /**
     * @brief redefine the toString() function
     */
    @Override
    public String toString() {
           // Values print by position without their labels, and unset slots print as null.
           return "PLCM_MFW_TLSCertInfo [mTlsCertInfo=" + Arrays.toString(mTlsCertInfo) + "]";
    }
}
