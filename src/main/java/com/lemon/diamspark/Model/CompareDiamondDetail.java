/*
 * Carries one stone's details for a comparison view as strings, filled once through a single
 * positional constructor and read back through getters only. The constructor keeps most arguments
 * as given and drops the rest. It re-decodes five text fields (shape, cut, polish, symmetry,
 * luster) from Latin-1 bytes to UTF-8, so multi-byte text that was mis-read as Latin-1 comes back
 * as the intended characters. No value is parsed, so prices, percentages and angles stay in
 * whatever text form the caller passed.
 */
package com.lemon.diamspark.Model;

import java.io.UnsupportedEncodingException;

public class CompareDiamondDetail {


    /**
     * These five are not final because they are assigned inside the try block; they start null and
     * hold the re-decoded text once the constructor finishes.
     */
    String cut = null, polish = null, symmetry = null, shape = null, luster = null;


    /**
     * Copied verbatim from the constructor arguments and never changed afterwards; null is
     * accepted for any of them.
     */
    final String stoneId, color, clarity, size, fluorescence, lab, rapnetCaratPrice, cRapnetDiscount, cRapnetPrice, cRapnetAmount, country, measurements, milky, tablePerc, depthPerc,
            certificateNo, ha, blackInclusion, otherInclusion, openInclusion, natural, exFac, crownAngle, girdlePer, eyeClean,
            pavilionAngle, crownHeight, culetSize, girdleThick, pavilionDepth, inscription, keyToSymbols, tinge, starLength;


    /**
     * Every parameter is a String, so callers must pass values in exactly this order; a swapped
     * pair compiles and is stored silently. id, oRapnetDiscount, oRapnetPrice, oRapnetAmount,
     * customDisc, available, status, brown, remark, inCart, uploadDate and canBargain are accepted
     * but never stored. shape, cut, polish, symmetry and luster must be non-null, because getBytes
     * on null throws NullPointerException, which the catch below does not handle.
     */
    public CompareDiamondDetail(String id
            , String stoneId
            , String color
            , String clarity
            , String size
            , String fluorescence
            , String cut
            , String polish
            , String symmetry
            , String shape
            , String lab
            , String rapnetCaratPrice
            , String oRapnetDiscount
            , String oRapnetPrice
            , String oRapnetAmount
            , String customDisc
            , String cRapnetDiscount
            , String cRapnetPrice
            , String cRapnetAmount
            , String available
            , String status
            , String country
            , String measurements
            , String brown
            , String milky
            , String remark
            , String tablePerc
            , String depthPerc
            , String certificateNo
            , String ha
            , String blackInclusion
            , String otherInclusion
            , String openInclusion
            , String natural
            , String exFac
            , String luster
            , String crownAngle
            , String girdlePer
            , String eyeClean
            , String pavilionAngle
            , String crownHeight
            , String culetSize
            , String girdleThick
            , String pavilionDepth
            , String inscription
            , String inCart
            , String uploadDate
            , String canBargain
            , String keyToSymbols
            , String tinge
            , String starLength

    ) {

        this.stoneId = stoneId;
        this.color = color;
        this.clarity = clarity;
        this.size = size;
        this.fluorescence = fluorescence;
        this.lab = lab;
        this.rapnetCaratPrice = rapnetCaratPrice;
        this.cRapnetDiscount = cRapnetDiscount;
        this.cRapnetPrice = cRapnetPrice;
        this.cRapnetAmount = cRapnetAmount;
        this.country = country;
        this.measurements = measurements;
        this.milky = milky;
        this.tablePerc = tablePerc;
        this.depthPerc = depthPerc;
        this.certificateNo = certificateNo;
        this.ha = ha;
        this.blackInclusion = blackInclusion;
        this.otherInclusion = otherInclusion;
        this.openInclusion = openInclusion;
        this.natural = natural;
        this.exFac = exFac;
        this.crownAngle = crownAngle;
        this.girdlePer = girdlePer;
        this.eyeClean = eyeClean;
        this.pavilionAngle = pavilionAngle;
        this.crownHeight = crownHeight;
        this.culetSize = culetSize;
        this.girdleThick = girdleThick;
        this.pavilionDepth = pavilionDepth;
        this.inscription = inscription;
        this.keyToSymbols = keyToSymbols;
        this.tinge = tinge;
        this.starLength = starLength;

        // Round-trips through Latin-1: getBytes turns each char up to U+00FF into one byte, and
        // the UTF-8 decode rebuilds multi-byte characters from those bytes. Example: 'é' sent as
        // UTF-8 bytes C3 A9 but read as Latin-1 arrives as the two chars 'Ã©'; getBytes gives C3
        // A9 again, and decoding yields 'é'. Plain ASCII passes through unchanged, while a char
        // above U+00FF becomes '?' in getBytes.
        try {
            this.shape = new String(shape.getBytes("ISO-8859-1"), "utf-8");
            this.cut = new String(cut.getBytes("ISO-8859-1"), "utf-8");
            this.polish = new String(polish.getBytes("ISO-8859-1"), "utf-8");
            this.symmetry = new String(symmetry.getBytes("ISO-8859-1"), "utf-8");
            this.luster = new String(luster.getBytes("ISO-8859-1"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Both charset names are required on every Java platform, so this branch is not
            // reached in practice; if it were, any field not yet assigned would stay null.
            e.printStackTrace();
        }

    }

    public String getOpenInclusion() {
        return openInclusion;
    }

    public String getOtherInclusion() {
        return otherInclusion;
    }

    public String getPavilionAngle() {
        return pavilionAngle;
    }

    public String getPavilionDepth() {
        return pavilionDepth;
    }

    public String getPolish() {
        return polish;
    }

    public String getRapnetCaratPrice() {
        return rapnetCaratPrice;
    }


    /**
     * Returns the re-decoded value, not the raw constructor argument; the same holds for getCut,
     * getPolish, getSymmetry and getLuster.
     */
    public String getShape() {
        return shape;
    }

    public String getSize() {
        return size;
    }

    public String getStarLength() {
        return starLength;
    }

    public String getStoneId() {
        return stoneId;
    }

    public String getSymmetry() {
        return symmetry;
    }

    public String getTablePerc() {
        return tablePerc;
    }

    public String getTinge() {
        return tinge;
    }

    public String getBlackInclusion() {
        return blackInclusion;
    }

    public String getCRapnetAmount() {
        return cRapnetAmount;
    }

    public String getCRapnetDiscount() {
        return cRapnetDiscount;
    }

    public String getCRapnetPrice() {
        return cRapnetPrice;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getClarity() {
        return clarity;
    }

    public String getColor() {
        return color;
    }

    public String getCountry() {
        return country;
    }

    public String getCrownAngle() {
        return crownAngle;
    }

    public String getCrownHeight() {
        return crownHeight;
    }

    public String getCuletSize() {
        return culetSize;
    }

    public String getCut() {
        return cut;
    }

    public String getDepthPerc() {
        return depthPerc;
    }

    public String getExFac() {
        return exFac;
    }

    public String getEyeClean() {
        return eyeClean;
    }

    public String getFluorescence() {
        return fluorescence;
    }

    public String getGirdlePer() {
        return girdlePer;
    }

    public String getGirdleThick() {
        return girdleThick;
    }

    public String getHa() {
        return ha;
    }

    public String getInscription() {
        return inscription;
    }

    public String getKeyToSymbols() {
        return keyToSymbols;
    }

    public String getLab() {
        return lab;
    }

    public String getLuster() {
        return luster;
    }

    public String getMeasurements() {
        return measurements;
    }

    public String getMilky() {
        return milky;
    }

    public String getNatural() {
        return natural;
    }
}
