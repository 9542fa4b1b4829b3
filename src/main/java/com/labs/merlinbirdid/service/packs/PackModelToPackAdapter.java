/*
 * Copies a PackModel's own fields into a new Pack, then reads three lists from the repository by
 * pack id (texts, partners and species) and converts each one. A null partner or species list
 * leaves that part of the Pack unset, while texts always yield a descriptor map, which is empty
 * when none are found.
 */
package com.labs.merlinbirdid.service.packs;

import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository;
import com.labs.merlinbirdid.packs.Pack;
import com.labs.merlinbirdid.packs.PackDescriptor;
import com.labs.merlinbirdid.packs.Partner;
import com.labs.merlinbirdid.persistence.room.model.PackModel;
import com.labs.merlinbirdid.persistence.room.model.PackPartnerModel;
import com.labs.merlinbirdid.persistence.room.model.PackTextModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a {@link Pack} from an installed pack's rows: the pack, its texts, partners and species.
 * Reads the database, so it runs off the main thread.
 */
public class PackModelToPackAdapter {

    private final PackRepository packRepository;

    public PackModelToPackAdapter(PackRepository packRepository) {
        this.packRepository = packRepository;
    }

    public Pack fromPackModel(PackModel model) {
        final Pack pack = new Pack();
        final String packId = model.getPackId();
        pack.setId(packId);
        pack.setDateAvailable(model.getDateAvailable());
        pack.setDateInstalled(model.getDateInstalled());
        pack.setSize(model.getSize());
        pack.setSizeUncompressed(model.getSizeUncompressed());
        pack.setImageUrl(model.getImgUrl());

        // Keyed by locale: a later text row with the same locale replaces the earlier one, and a
        // null locale is kept as a null key.
        final Map<String, PackDescriptor> descriptors = new HashMap<>();
        final List<PackTextModel> texts = packRepository.getText(packId);
        if (texts != null) {
            for (PackTextModel text : texts) {
                final PackDescriptor descriptor = new PackDescriptor();
                descriptor.setName(text.getName());
                descriptor.setDescription(text.getDescription());
                descriptor.setLongDescription(text.getLongDescription());
                descriptor.setCreditText(text.getCreditText());
                descriptor.setPartnerText(text.getPartnerRecognitionText());
                descriptors.put(text.getLocale(), descriptor);
            }
        }
        pack.setDescriptor(descriptors);

        // Partners keep the order of the repository list. A null list means setPartners is never
        // called, while an empty list sets an empty array, so readers can see the difference.
        final List<PackPartnerModel> partnerModels = packRepository.getPartners(packId);
        if (partnerModels != null) {
            final Partner[] partners = new Partner[partnerModels.size()];
            for (int idx = 0; idx < partners.length; idx++) {
                final PackPartnerModel ppm = partnerModels.get(idx);
                final Partner partner = new Partner();
                partner.setName(ppm.getName());
                partner.setHomePageUrl(ppm.getHomePageUrl());
                partner.setLogoUrl(ppm.getLogoUrl());
                partners[idx] = partner;
            }
            pack.setPartners(partners);
        }

        // Like the partners: null leaves the species unset, and an empty list gives an empty
        // array. toArray with a zero-length array allocates one of the right size.
        final List<String> species = packRepository.getSpecies(packId);
        if (species != null) {
            pack.setSpecies(species.toArray(new String[0]));
        }
        return pack;
    }
}
